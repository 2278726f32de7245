package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

// 保修信息
@Serializable
data class NetworkWarranty(
    val link: String,
    val warranty: Boolean
)
