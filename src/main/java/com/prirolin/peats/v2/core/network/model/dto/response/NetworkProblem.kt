/*
 * Describes one problem report decoded with kotlinx.serialization; each field has a default, so
 * keys absent from the payload become empty strings or -1.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class NetworkProblem(
    val content: String = "",
    val email: String = "",
    val feedbackImage: String = "",
    val frequency: String = "",
    val phone: String = "",
    val productId: Int = -1,
    val triggerTime: String = "",
    val userId: Long = -1
)
