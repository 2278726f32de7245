/*
 * Holds one equalizer filter point: gain, frequency, q and filter type.
 */
package com.prirolin.peats.v2.core.model.data

data class EqPoint(
    val  gain: Double,
    val  freq: Double,
    val  q: Double,
    val  filterType: String,
)
