package com.prirolin.peats.v2.feature.adaptiveeq.data

/**
 * One tone of the hearing test table: its band frequency (Hz), its playback level (dB), the EQ
 * gain (dB) given to the band when this tone is the last one heard, and the tone file in assets.
 */
data class AudioData(
    val frequency: Float,
    val volume: Float,
    val gain: Float,
    val uri: String,
)
