/*
 * Serializable data model for one sound source entry, in which every property is nullable.
 */
package com.prirolin.peats.v2.feature.explore.model

import kotlinx.serialization.Serializable

/**
 * With no default values, default Json settings require each key to be present in the input,
 * though its value may be null.
 */
@Serializable
data class SoundSourceResponseListTwo(
    val id: Int?,
    val image: String?,
    val name: String?,
    val orderValue: Int?,
    val selected: String?,
    val soundUrl: String?,
    val subjectColor: String?
)
