package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Answer of POST login; the profile fields may be absent.
 */
@Serializable
data class NetworkLogin(
    val id: String,
    val email: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val sex: String? = null,
    val phone: String? = null,
    val subscribe: String? = null,
)
