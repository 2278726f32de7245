/*
 * Holds account profile fields decoded from a network response with kotlinx.serialization.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, keys with defaults may be absent and decode as empty strings, while
 * activeTime and the non-null fields must be present.
 */
@Serializable
data class NetworkMessage(
    val accountType: String,
    val activeTime: String?,
    val avatarUrl: String? = "",
    val email: String? = "",
    val id: String,
    val memberCode: String? = "",
    val nickName: String,
    val phone: String? = "",
    val sex: String,
    val subscribe: String? = "",
    val username: String,
)
