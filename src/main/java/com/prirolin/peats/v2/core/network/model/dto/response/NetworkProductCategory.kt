/*
 * Serializable category response in which only categoryName and id must be present; the other
 * fields fall back to empty strings, zero or an empty list.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.ProductCategory
import kotlinx.serialization.Serializable

@Serializable
data class NetworkProductCategory(
    val bgColor: String = "",
    val categoryName: String,
    val fontColor: String = "",
    val id: Int,
    val image: String = "",
    val orderValue: Int = 0,
    val productResponses: List<ProductData> = emptyList()
) {
    fun asExternalModel(): ProductCategory = ProductCategory(
        bgColor = bgColor,
        name = categoryName,
        fontColor = fontColor,
        id = id,
        image = image,
        orderValue = orderValue,
        products = productResponses.map {
            it.toDomain()
        }
    )

}
