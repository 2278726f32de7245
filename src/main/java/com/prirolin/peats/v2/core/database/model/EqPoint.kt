/*
 * Holds one point's gain, freq, q and filterType, marked so that kotlinx.serialization can encode
 * and decode it.
 */
package com.prirolin.peats.v2.core.database.model

import kotlinx.serialization.Serializable

@Serializable
data class EqPoint(
    val gain: Double,
    val freq: Double,
    val q: Double,
    val filterType: String
)
