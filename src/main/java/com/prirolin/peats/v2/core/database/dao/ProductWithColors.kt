/*
 * Room relation result that pairs a product with all color_options rows whose product_id equals
 * the product's id. ProductDao returns it.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Embedded
import androidx.room.Relation
import com.prirolin.peats.v2.core.database.model.ColorOptionEntity
import com.prirolin.peats.v2.core.database.model.ProductEntity

data class ProductWithColors(
    @Embedded val product: ProductEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "product_id"
    )
    val colorOptions: List<ColorOptionEntity>
)
