package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkPresetEq(
    val masterGain: String,
    val code: String,
    val fjson: String,
    val gainJson: String,
    @SerialName("")
    val qjson: String,
    val name: String?,
    val bgImage: String?,
    val lable: String?,
    @SerialName("")
    val id: String,
    val orderValue: Int?,
    val paramAppend: String
)
