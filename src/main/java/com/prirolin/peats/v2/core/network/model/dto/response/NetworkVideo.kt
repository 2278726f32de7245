package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * One entry of videoList in BannerResponse.
 */
@Serializable
data class NetworkVideo(
    val id: Int,
    val moduleId: Int,
    val title: String,
    val businessCode: String,
    val videoUrl: String,
    val bgImage: String,
)
