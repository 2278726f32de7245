/*
 * Holds one phone number string as a kotlinx-serializable request body.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class PhoneVerificationCodeRequest(
    val phone: String
)
