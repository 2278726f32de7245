package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * "bannerList": 轮播消息列表
 * "videoList": 视频列表
 */
@Serializable
data class BannerResponse(
    val bannerList: List<NetworkBanner>,
    val videoList: List<NetworkVideo>
)
