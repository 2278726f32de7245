package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST eqFavorites.
 */
@Serializable
data class CollectEQRequest(
    val eqSpaceId: Int,
    val userId: String
)
