/*
 * Pairs an integer value with its meaning string and a lastUpdateAt Long.
 */
package com.prirolin.peats.v2.core.model.data

data class FeatureState(
    val value: Int,
    val meaning: String,
    val lastUpdateAt: Long,
)
