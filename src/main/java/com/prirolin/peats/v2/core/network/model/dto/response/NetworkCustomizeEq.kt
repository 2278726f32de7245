/*
 * Turns the sound-effect answer into Equalizer models: each SoundEffect's three bracketed text
 * lists are split into numbers, joined by index into bands, and given a master gain and a style
 * read from its type text.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import kotlinx.serialization.Serializable

/**
 * Answer of GET user/sound-effects/{type}/{bluetoothAddress}. fjson, gainJson and qjson are
 * comma-separated lists, in brackets as the app saves them; masterGain is a number in text; type
 * "0" is adaptive, "1" custom.
 */
@Serializable
data class NetworkCustomizeEq(
    val soundEffectList: List<SoundEffect>? = null,
) {
    @Serializable
    data class SoundEffect(
        val id: String,
        val name: String,
        val fjson: String,
        val gainJson: String,
        val qjson: String,
        val masterGain: String,
        val type: String,
    )
}

/**
 * A non-null masterGain replaces every entry's own value; otherwise the text is parsed, and text
 * that is not a number, such as "abc", gives -10.0.
 */
fun NetworkCustomizeEq.asExternalModel(masterGain: Double? = null): List<Equalizer> {
    return soundEffectList?.map { data ->
        val frequencies =
            data.fjson.trim('[', ']').split(",").filter { it.isNotBlank() }.map { it.trim().toDouble() }
        val gains =
            data.gainJson.trim('[', ']').split(",").filter { it.isNotBlank() }.map { it.trim().toDouble() }
        val qValues =
            data.qjson.trim('[', ']').split(",").filter { it.isNotBlank() }.map { it.trim().toDouble() }

        // The band count follows the frequencies: fjson "[100,200]" with gainJson "[3]" gives
        // (100, 3, q 1.0) and (200, 0.0, q 1.0); surplus gains or q values are ignored.
        val bands = frequencies.indices.map { i ->
            EqualizerBand(
                id = i,
                frequency = frequencies.getOrElse(i) { 0.0 },
                gain = gains.getOrElse(i) { 0.0 },
                q = qValues.getOrElse(i) { 1.0 }
            )
        }

        Equalizer(
            data.id,
            data.name,
            "",
            bands,
            masterGain ?: data.masterGain.toDoubleOrNull() ?: -10.0,
            style = determineEqualizerStyle(data.type),
        )
    } ?: run {
        emptyList()
    }
}

private fun determineEqualizerStyle(type: String): EqStyleEnum {
    // Any text other than "0" or "1" maps to NONE.
    return when (type) {
        "0" -> EqStyleEnum.ADAPTIVE
        "1" -> EqStyleEnum.CUSTOM
        else -> EqStyleEnum.NONE
    }
}
