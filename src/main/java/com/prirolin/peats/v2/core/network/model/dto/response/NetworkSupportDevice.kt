/*
 * Supported-device entry decoded from JSON, with the same three keys as NetworkSearch.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every key is required, and a null or absent value fails decoding.
 */
@Serializable
data class NetworkSupportDevice(
  @SerialName("bluetoothName") val bluetoothName: String,
  @SerialName("otaCode") val otaCode: String,
  @SerialName("schemeCode") val schemeCode: String
)
