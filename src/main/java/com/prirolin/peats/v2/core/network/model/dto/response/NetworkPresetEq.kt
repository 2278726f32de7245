/*
 * Serializable preset-equalizer response whose frequency, gain and Q lists arrive as bracketed
 * comma-separated strings and master gain as text, which asExternalModel parses into an Equalizer.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkPresetEq(
    val masterGain: String,
    val code: String,
    val fjson: String,
    val gainJson: String,
    val qjson: String,
    val name: String?,
    val bgImage: String?,
    val lable: String?,
    val id: String,
    val orderValue: Int?,
    val paramAppend: String
)
