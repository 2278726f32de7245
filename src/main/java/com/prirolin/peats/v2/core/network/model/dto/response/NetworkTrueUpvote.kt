package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Answer of POST commentLike; id is the like id that DELETE commentLike/{id} takes.
 */
@Serializable
data class NetworkTrueUpvote(
    val id: String,
    val evaluationId: Int,
    val userId: String
)
