package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST user/sound-effects; freq, gain and quality are bracketed comma lists such as "[32,64]".
 */
@Serializable
data class SaveCustomizeEqRequest(
    val itemId: String,
    val itemName: String?,
    val freq: String,
    val gain: String,
    val quality: String,
    val globalGain: Double,
    val name: String,
    val deviceCode: String,
    val listGeneratedBy: String,
    val id: String?,
    val userId: String,
)
