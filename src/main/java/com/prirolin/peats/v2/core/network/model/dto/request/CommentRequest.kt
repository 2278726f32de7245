package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST productEvaluation, with the fields a CommentGroup carries.
 */
@Serializable
data class CommentRequest(
    val productId: Int,
    val userId: String,
    val content: String,
    val anonymity: String,
)
