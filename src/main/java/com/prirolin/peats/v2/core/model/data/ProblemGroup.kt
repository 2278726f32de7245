/*
 * Carries one problem report with every field nullable; only email can be reassigned after
 * construction.
 */
package com.prirolin.peats.v2.core.model.data

data class ProblemGroup(
    val content: String?,
    var email: String?,
    val feedbackImage: String?,
    val frequency: String?,
    val phone: String?,
    val productId: Int?,
    val triggerTime: String?,
    val userId: Long?
)
