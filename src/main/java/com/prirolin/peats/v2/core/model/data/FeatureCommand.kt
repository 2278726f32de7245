package com.prirolin.peats.v2.core.model.data

import kotlinx.serialization.Serializable

/**
 * 功能命令配置
 */
@Serializable(with = FeatureCommandSerializer::class)
data class FeatureCommand(
    val featureName: String? = null,
    val description: String? = null,
    val own: Int = 0,
    val getCmd: Int? = null,
    val getCmdHex: String? = null,
    val setCmd: Int? = null,
    val setCmdHex: String? = null,
    val statusList: List<Int> = emptyList(),
    val statusListForSet: List<Int> = emptyList(),
    val statusMeaning: Map<String, String>? = null,
    val statusMeaningForSet: Map<String, String>? = null
)
