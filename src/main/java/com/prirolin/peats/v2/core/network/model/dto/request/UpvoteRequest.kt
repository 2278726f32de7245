package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST commentLike, like LikeEQRequest for a product evaluation.
 */
@Serializable
data class UpvoteRequest(
    val evaluationId: Int,
    val userId: String
)
