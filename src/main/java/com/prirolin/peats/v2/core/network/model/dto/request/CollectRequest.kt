package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST userSoundSource/add.
 */
@Serializable
data class CollectRequest(
    val name: String,
    val playingId: String,
    val userId: String,
)
