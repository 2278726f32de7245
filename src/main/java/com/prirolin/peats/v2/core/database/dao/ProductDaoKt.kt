/*
 * Maps a ProductWithColors query result to the Product domain model. It copies the product
 * columns, turns each color option row into a ColorOption, and builds list fields from stored
 * strings. The JvmName gives Java callers the class name ProductDaoKt.
 */
@file:JvmName("ProductDaoKt")

package com.prirolin.peats.v2.core.database.dao

import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.model.data.ColorOption
import com.prirolin.peats.v2.core.model.data.DeviceColor
import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.model.data.ProductImages
import com.prirolin.peats.v2.core.model.data.ProductType

// 扩展函数将 ProductWithColors 转换为领域模型
fun ProductWithColors.toDomain(): Product {
    // Unknown color codes fall back to DeviceColor.BLACK. Each color option keeps its own product,
    // left and right images but shares the product's operation image. connectSteps is split on
    // commas, so "a,b" gives ["a", "b"], and an empty column gives a one-element list holding an
    // empty string.
    return Product(
        id = product.id,
        name = product.productName,
        otaCode = product.otaCode,
        brandName = product.brandName,
        type = ProductType.fromValue(product.type),
        isNew = product.isNew,
        images = ProductImages(
            productImage = product.productImage,
            leftImage = product.leftImage,
            rightImage = product.rightImage,
            operationImage = product.operationImage
        ),
        colorOptions = colorOptions.map { colorEntity ->
            ColorOption(
                id = colorEntity.id,
                colorCode = DeviceColor.fromCode(colorEntity.colorCode) ?: DeviceColor.BLACK,
                images = ProductImages(
                    productImage = colorEntity.productImage,
                    leftImage = colorEntity.leftImage,
                    rightImage = colorEntity.rightImage,
                    operationImage = product.operationImage,
                ),
                doudiStatus = colorEntity.doudiStatus
            )
        },
        connectSteps = product.connectSteps.split(","),
        // The column holds a JSON array of {"key","value"} objects, which ProductEntity.toDomain reads.
        productUrls = product.toDomain().productUrls,
        specificationUrl = product.specificationUrl,
        description = product.description
    )
}
