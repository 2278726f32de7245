/*
 * Holds a problem report's fields as strings for kotlinx serialization.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Only phone and userId are var, so they can be reassigned after construction.
 */
@Serializable
data class ProblemRequest(
    val content: String,
    val email: String,
    val feedbackImage: String,
    val frequency: String,
    var phone: String,
    val productId: String,
    val triggerTime: String,
    var userId: String,
)
