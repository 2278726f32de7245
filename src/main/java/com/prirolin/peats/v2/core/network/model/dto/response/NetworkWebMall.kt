package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

// 商城信息
@Serializable
data class NetworkWebMall(
    val link: String?,
    val name: String?
)
