/*
 * Holds one band's id, frequency, gain and q value.
 */
package com.prirolin.peats.v2.core.model.data

data class EqualizerBand(
    val id: Int,
    val frequency: Double,
    val gain: Double,
    val q: Double,
)
