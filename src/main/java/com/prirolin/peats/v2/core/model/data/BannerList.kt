package com.prirolin.peats.v2.core.model.data

/**
 * The banners and videos of one business code.
 */
data class BannerList(
    val bannerList: List<Banner>,
    val videoList: List<Video>,
)
