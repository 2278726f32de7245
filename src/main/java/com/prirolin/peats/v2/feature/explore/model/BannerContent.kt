/*
 * Banner entry decoded and encoded by kotlinx.serialization, with every field nullable so JSON
 * nulls are accepted.
 */
package com.prirolin.peats.v2.feature.explore.model

import kotlinx.serialization.Serializable

/**
 * soundIds stays a single raw string, kept apart from the structured soundSourceResponseList.
 */
@Serializable
data class BannerContent(
    val id: Int?,
    val name: String?,
    val image: String?,
    val orderValue: Int?,
    val selected: String?,
    val soundIds: String?,
    val soundSourceResponseList: List<SoundSourceResponseListTwo>?
)
