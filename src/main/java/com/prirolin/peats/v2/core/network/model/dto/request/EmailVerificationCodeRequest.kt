package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST code/register and code/pwd.
 */
@Serializable
data class EmailVerificationCodeRequest(
    val email: String
)
