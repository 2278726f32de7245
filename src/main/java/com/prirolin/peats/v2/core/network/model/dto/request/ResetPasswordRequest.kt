package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST account/updatePwd; a null field is left out of the JSON.
 */
@Serializable
data class ResetPasswordRequest(
    val verificationCode: String?,
    val userName: String?,
    val newPassword: String?,
)
