/*
 * Image strings for one product; right and operation images may be absent.
 */
package com.prirolin.peats.v2.core.model.data

data class ProductImages(
    val productImage: String,
    val leftImage: String,
    val rightImage: String?,
    val operationImage: String?,
)
