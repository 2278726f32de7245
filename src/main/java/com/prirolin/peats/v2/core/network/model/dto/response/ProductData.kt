/*
 * Holds one product record that kotlinx.serialization decodes from a network response, with each
 * field read from the JSON key of the same name.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only fields with defaults may be missing from the input, and a missing required field makes
 * decoding throw. The steps list is read from the key "connectSteps", and isNew stays a String.
 */
@Serializable
data class ProductData(
    val id: Long,
    val categoryId: Int,
    val productName: String,
    val otaCode: String,
    val brandName: String,
    val type: String,
    val isNew: String,
    val operationImage: String? = null,
    val productUrl: String? = null,
    val specificationUrl: String? = null,
    val description: String? = null,
    val orderValue: Int = 0,
    val productImage: String,
    val leftImage: String,
    val rightImage: String? = null,
    @SerialName("connectSteps")
    val connectStepList: List<String> = emptyList(),
    val colorList: List<ColorOptionData>,
    val videoTutorial: String? = null,
)
