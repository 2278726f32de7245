/*
 * Turns network response objects into data models by copying fields one to one; the response
 * mapper applies the banner and video mappers to each list.
 */
@file:JvmName("NetworkBannerKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.Banner
import com.prirolin.peats.v2.core.model.data.BannerList
import com.prirolin.peats.v2.core.model.data.Video

/**
 * Copies every field unchanged, so isFrame stays a String.
 */
fun NetworkBanner.asExternalModel(): Banner {
    return Banner(
        id = id,
        moduleId = moduleId,
        title = title,
        lang = lang,
        businessCode  = businessCode,
        bgImage = bgImage,
        isFrame = isFrame,
        router = router,
    )
}

fun NetworkVideo.asExternalModel(): Video {
    return Video(
        id = id,
        moduleId = moduleId,
        title = title,
        businessCode = businessCode,
        videoUrl = videoUrl,
        bgImage = bgImage,
    )
}

/**
 * Keeps list order and length; an empty list maps to an empty list.
 */
fun BannerResponse.asExternalModel(): BannerList {
    return BannerList(
        bannerList = bannerList.map (NetworkBanner::asExternalModel),
        videoList = videoList.map (NetworkVideo::asExternalModel)
    )
}
