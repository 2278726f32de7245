package com.prirolin.peats.v2.feature.adaptiveeq.data

import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand

/**
 * Turns the answers of the adaptive hearing test into an Equalizer.
 */
object EqConversionUtils {

    /**
     * One band per saved tone, in test order, at the tone's frequency with the tone's gain. The
     * result is unsaved (placeholder id), named after the device and styled ADAPTIVE.
     */
    fun createEqualizerFromTestResults(
        resultAudios: List<AudioData>,
        deviceName: String,
        masterGain: Double,
    ): Equalizer = Equalizer(
        name = deviceName,
        bands = resultAudios.mapIndexed { index, audio ->
            EqualizerBand(index, audio.frequency.toDouble(), audio.gain.toDouble(), 1.0)
        },
        masterGain = masterGain,
        style = EqStyleEnum.ADAPTIVE,
    )
}
