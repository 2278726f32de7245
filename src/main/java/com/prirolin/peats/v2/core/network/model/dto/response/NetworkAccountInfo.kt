/*
 * Holds account details decoded from a JSON network response.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Properties without defaults, including the nullable activeTime, must appear in the JSON or
 * decoding fails; properties with defaults may be omitted.
 */
@Serializable
data class NetworkAccountInfo(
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
