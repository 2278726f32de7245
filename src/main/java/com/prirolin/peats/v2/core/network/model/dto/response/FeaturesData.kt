/*
 * Carries one decoded response record with identifiers, OTA version data, upgrade flags,
 * descriptions, language codes and nested function groups.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Decoding requires every property except descList, which becomes an empty list when absent and
 * may also be null.
 */
@Serializable
data class FeaturesData(
    val id: Long,
    val otaCode: String,
    val bluetoothName: String,
    val otaVersion: String,
    val versionCode: Int,
    val schemeCode: String,
    val upgrade: Boolean,
    val forceUpdate: Boolean,
    val descList: List<String>? = emptyList(),
    val languageList: List<Int>,
    val functionResponses: List<FunctionGroupResponse>
)
