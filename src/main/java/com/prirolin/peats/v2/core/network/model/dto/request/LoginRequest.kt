/*
 * Serializable request body carrying an account type, username, password and code, all as strings.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val accountType: String,
    val username: String,
    val password: String,
    val code: String
)
