/*
 * Holds one feature's get and set command codes, as numbers and hex strings, plus allowed status
 * values and their meanings for reading and for setting.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a key yields null or an empty
 * collection instead of failing.
 */
@Serializable
data class FeatureCommandNetwork(
    val featureName: String? = null,
    val description: String? = null,
    val own: Int? = null,
    val getCmd: Int? = null,
    val getCmdHex: String? = null,
    val setCmd: Int? = null,
    val setCmdHex: String? = null,
    val statusList: List<Int> = emptyList(),
    val statusListForSet: List<Int> = emptyList(),
    val statusMeaning: Map<String, String> = emptyMap(),
    val statusMeaningForSet: Map<String, String> = emptyMap(),
)
