/*
 * Immutable, kotlinx-serializable record of one noise group and its sound URL.
 */
package com.prirolin.peats.v2.core.model.data

import kotlinx.serialization.Serializable

/**
 * Only groupImage has a default, so decoding input that lacks it yields an empty string.
 */
@Serializable
data class NoiseGroup(
    val groupId: Int,
    val groupName: String,
    val groupImage: String? = "",
    val groupSoundUrl: String,
    val selected: String,
    val orderValue: Int,
    val subjectColor: String?
)
