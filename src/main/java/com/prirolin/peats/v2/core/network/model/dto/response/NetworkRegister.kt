/*
 * Serializable registration response with identity, contact and account fields; email and phone
 * may be absent.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class NetworkRegister(
    val id: String,

    val nickName: String,
    val username: String,
    val email: String? = null,
    val phone: String? = null,

    val accountType: String,
    val channel: String,
)
