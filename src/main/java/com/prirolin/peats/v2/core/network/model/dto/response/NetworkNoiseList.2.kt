/*
 * Kotlinx-serializable response model for a named noise list holding optional nested sound
 * entries.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * When absent from the payload, image decodes as an empty string and the nested list as null.
 */
@Serializable
data class NetworkNoiseList(
  val id: String,
  val name: String,
  val image: String? = "",
  val orderValue: Int,
  val selected: String,
  val soundIds: String,
  val soundSourceResponseList: List<SoundSourceResponseListTwo>? = null,
) {
  /**
   * Every property except image is required, so decoding fails if one is missing.
   */
  @Serializable
  data class SoundSourceResponseListTwo(
    val id: String,
    val image: String? = "",
    val name: String,
    val orderValue: Int,
    val selected: String,
    val soundUrl: String,
    val subjectColor: String,
  )
}
