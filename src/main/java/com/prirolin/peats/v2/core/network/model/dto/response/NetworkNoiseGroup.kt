/*
 * Holds one serialized noise group record; when the image key is absent it decodes as an empty
 * string, while an explicit null stays null.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class NetworkNoiseGroup (
    val id: Int,
    val name: String,
    val image: String? = "",
    val soundUrl: String,
    val selected: String,
    val orderValue: Int,
    val subjectColor: String?
)
