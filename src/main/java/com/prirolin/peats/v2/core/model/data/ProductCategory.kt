/*
 * Groups products in a category; all fields but name and id default to empty or zero.
 */
package com.prirolin.peats.v2.core.model.data

data class ProductCategory(
    val bgColor: String = "",
    val name: String,
    val fontColor: String = "",
    val id: Int,
    val image: String = "",
    val orderValue: Int = 0,
    val products: List<Product> = emptyList(),
)
