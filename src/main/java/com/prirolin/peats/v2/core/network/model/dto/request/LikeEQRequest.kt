/*
 * Serializable request body that pairs an integer EQ space id with a string user id.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class LikeEQRequest(
    val eqSpaceId: Int,
    val userId: String
)
