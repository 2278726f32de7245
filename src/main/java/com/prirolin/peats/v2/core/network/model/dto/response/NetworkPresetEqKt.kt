package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.EqDataStyle
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand

internal fun NetworkPresetEq.asExternalModel(masterGain: Double? = null): Equalizer {
       // Parse frequency json string into a list of values
    val frequencyValues = fjson.replace(" ", "").trim('[', ']').split(",").filter { it.isNotBlank() }.map { it.trim().toDouble() }

    // Parse gain json string into a list of values
    val gainValues = gainJson.replace(" ", "").trim('[', ']').split(",").filter { it.isNotBlank() }.map { it.trim().toDouble() }

    // Parse q json string into a list of values
    val qValues = qjson.replace(" ", "").trim('[', ']').split(",").filter { it.isNotBlank() }.map { it.trim().toDouble() }

    // Frequencies, gains and Q values are matched by index; missing gains default to 0.0, missing Q values to 1.0
    val bands = frequencyValues.indices.map { index ->
        EqualizerBand(
            id = index,
            frequency = frequencyValues.getOrElse(index) { 0.0 },
            gain = gainValues.getOrElse(index) { 0.0 },
            q = qValues.getOrElse(index) { 1.0 }
        )
    }

    // Map the bands to an Equalizer object
    return Equalizer(
        _id = this.id,
        name = this.name ?: "",
        code = this.code,
        bands = bands,
        masterGain = masterGain ?: this.masterGain.toDoubleOrNull() ?: 0.0,
        description = this.lable,
        bgImage = this.bgImage,
        dataStyle = EqDataStyle.fromCode(this.paramAppend),
        style = determineEqualizerStyle()
    )
}

// 内部工具函数
private fun NetworkPresetEq.determineEqualizerStyle(): EqStyleEnum {
    return EqStyleEnum.PRESET
}
