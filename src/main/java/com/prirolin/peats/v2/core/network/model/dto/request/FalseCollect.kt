package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST userSoundSource/cannel; id is the collect id that setCollect produced.
 */
@Serializable
data class FalseCollect(
    val id: String,
    val playingId: String,
    val userId: String,
)
