/*
 * Decoded search response entry, turned into SearchGroup by asExternalModel.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three keys must be present as strings.
 */
@Serializable
data class NetworkSearch(
  @SerialName("bluetoothName")
  val bluetoothName: String,
  @SerialName("otaCode")
  val otaCode: String,
  @SerialName("schemeCode")
  val schemeCode: String
)
