/*
 * Kotlinx-serializable data class holding an integer id, an integer eqSpaceId and a string userId.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class LikeEQResponse(
    val id: Int,
    val eqSpaceId: Int,
    val userId: String
)
