/*
 * Server response body decoded from JSON with kotlinx.serialization.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys are required strings, so a missing one fails decoding.
 */
@Serializable
data class NetworkSaveCustomizeEq(
  @SerialName("id")
  val id: String,
  @SerialName("name")
  val name: String
)
