package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST feedback/save.
 */
@Serializable
data class FeedbackRequest(
    val content: String,
    val email: String,
    val feedbackImage: String,
    val frequency: String,
    val phone: String,
    val productId: String,
    val triggerTime: String,
    val userId: String,
)
