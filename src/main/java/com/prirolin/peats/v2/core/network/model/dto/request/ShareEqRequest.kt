package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST eqSpace/save; freq, gain and quality as in SaveCustomizeEqRequest.
 */
@Serializable
data class ShareEqRequest(
    val describe: String,
    val id: String,
    val freq: String,
    val gain: String,
    val quality: String,
    val deviceType: String,
    val deviceName: String,
    val userId: String,
)
