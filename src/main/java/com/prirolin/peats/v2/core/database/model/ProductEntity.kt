/*
 * Holds one product record with its names, images, links and order value; connectSteps keeps a
 * JSON array as text and defaults to an empty array.
 */
package com.prirolin.peats.v2.core.database.model

data class ProductEntity(
    val id: Long,
    val otaCode: String,
    val productName: String,
    val brandName: String,
    val type: String,
    val isNew: Boolean,
    val productImage: String,
    val leftImage: String,
    val rightImage: String?,
    val operationImage: String?,
    val connectSteps: String = "[]", // JSON array as String
    val productUrls: String?,
    val specificationUrl: String?,
    val description: String?,
    val orderValue: Int = 0,
)
