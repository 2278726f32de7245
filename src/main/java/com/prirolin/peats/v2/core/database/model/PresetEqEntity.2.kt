/*
 * Converts a stored preset EQ entity into the PresetEq model, parsing the eqPoints JSON text into
 * EqPoint items and passing the handleWay and type strings through their fromString helpers.
 */
package com.prirolin.peats.v2.core.database.model

import com.prirolin.peats.v2.core.model.data.EqPoint
import com.prirolin.peats.v2.core.model.data.EqType
import com.prirolin.peats.v2.core.model.data.HandleWay
import com.prirolin.peats.v2.core.model.data.PresetEq
import kotlinx.serialization.json.Json

/**
 * Skips unknown keys and accepts lenient JSON, so extra stored fields don't break decoding.
 */
private val _json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

fun PresetEqEntity.asExternalModel(): PresetEq {
    return PresetEq(
        eqId = id,
        eqName = eqName,
        eqImage = eqImage,
        masterGain = masterGain,
        eqPoint = _json.decodeFromString<List<EqPoint>>(eqPoints),
        handleWay = HandleWay.fromString(handleWay),
        protocolVersion = protocolVersion,
        type = EqType.fromString(type),
        orderValue = orderValue
    )
}
