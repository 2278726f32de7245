package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * One entry of firmware/device-pairs as the EQ space search shows it.
 */
@Serializable
data class SearchGroup(
    val bluetoothName: String,
    val otaCode: String,
    val schemeCode: String,
)
