/*
 * Describes one product with read-only fields; only specificationUrl and description may be null,
 * while the lists and the productUrls map are required.
 */
package com.prirolin.peats.v2.core.model.data

data class Product(
    val id: Long,
    val name: String,
    val otaCode: String,
    val brandName: String,
    val type: ProductType,
    val isNew: Boolean,
    val images: ProductImages,
    val colorOptions: List<ColorOption>,
    val connectSteps: List<String>,
    val productUrls: Map<String, String>,
    val specificationUrl: String?,
    val description: String?,
)
