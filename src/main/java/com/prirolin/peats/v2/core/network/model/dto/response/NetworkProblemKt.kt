/*
 * Converts the network problem record into the app's ProblemGroup model.
 */
@file:JvmName("NetworkProblemKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.ProblemGroup

/**
 * Copies each of the eight fields by name without checks, so defaults such as -1 or empty strings
 * pass through unchanged.
 */
fun NetworkProblem.asExternalModel() = ProblemGroup(
    content = this.content,
    email = this.email,
    feedbackImage = this.feedbackImage,
    frequency = this.frequency,
    phone = this.phone,
    productId = this.productId,
    triggerTime = this.triggerTime,
    userId = this.userId
)
