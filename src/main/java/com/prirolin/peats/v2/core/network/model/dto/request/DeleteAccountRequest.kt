package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST account/cancel.
 */
@Serializable
data class DeleteAccountRequest(
    val userId: String,
    val password: String
)
