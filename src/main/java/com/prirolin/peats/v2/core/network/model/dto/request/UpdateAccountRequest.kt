package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST user/save; fields left null are not sent.
 */
@Serializable
data class UpdateAccountRequest(
    val userId: String,
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val sex: String? = null,
    val subscribe: String? = null,
)
