/*
 * Maps network product and color DTOs to domain models and to database entities. The domain
 * mapping turns type and color codes into enum entries with fallbacks, turns "1" flags into
 * booleans and parses the product URL JSON into a key-value map. The entity mapping keeps the raw
 * codes and the URL string and stores connect steps as JSON. Color entities need the owning
 * product id passed in.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.database.model.ColorOptionEntity
import com.prirolin.peats.v2.core.database.model.ProductEntity
import com.prirolin.peats.v2.core.model.data.ColorOption
import com.prirolin.peats.v2.core.model.data.DeviceColor
import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.model.data.ProductImages
import com.prirolin.peats.v2.core.model.data.ProductType
import kotlinx.serialization.json.Json

/**
 * 将网络层的 ProductData 转换为领域模型的 Product
 */
fun ProductData.toDomain(): Product {
    // An unknown type value falls back to ProductType.TWS, and a null operationImage reuses
    // productImage; isNew is true only for the exact string "1".
    return Product(
        id = id,
        name = productName,
        otaCode = otaCode,
        brandName = brandName,
        type = ProductType.entries.find { it.value == type } ?: ProductType.TWS,
        isNew = isNew == "1",
        images = ProductImages(
            productImage = productImage,
            leftImage = leftImage,
            rightImage = rightImage,
            operationImage = operationImage ?: productImage
        ),
        colorOptions = colorList.map { it.toDomain() },
        connectSteps = connectStepList,
        productUrls = parseProductUrls(productUrl),
        specificationUrl = specificationUrl,
        description = description
    )
}

/**
 * 将网络层的 ColorOptionData 转换为领域模型的 ColorOption
 */
fun ColorOptionData.toDomain(): ColorOption {
    // An unmatched color code defaults to DeviceColor.BLACK, and color options get no operation
    // image of their own.
    return ColorOption(
        id = id,
        colorCode = DeviceColor.entries.find { it.code == colorCode } ?: DeviceColor.BLACK,
        images = ProductImages(
            productImage = productImage,
            leftImage = leftImage,
            rightImage = rightImage,
            operationImage = ""
        ),
        doudiStatus = doudiStatus == "1"
    )
}

/**
 * 解析产品 URL
 */
private fun parseProductUrls(urlJson: String?): Map<String, String> {
    if (urlJson == null) return emptyMap()

    return try {
        // Expects a JSON array of objects with "key" and "value", so [{"key":"a","value":"b"}]
        // gives {a=b}; a repeated key keeps its last value.
        val listList = Json.decodeFromString<List<Map<String, String>>>(urlJson)
        listList.associate { productUrl ->
            productUrl["key"]!! to productUrl["value"]!!
        }
    } catch (_: Exception) {
        // Malformed JSON or an entry missing "key" or "value" throws through !!, and any exception
        // returns an empty map rather than a partial one.
        emptyMap()
    }
}

/**
 * 将网络层 ProductData 转换为数据库层 ProductEntity
 */
fun ProductData.toEntity() = ProductEntity(
    id = id,
    otaCode = otaCode,
    productName = productName,
    brandName = brandName,
    type = type,
    isNew = isNew == "1",
    productImage = productImage,
    leftImage = leftImage,
    rightImage = rightImage,
    operationImage = operationImage,
    connectSteps = Json.encodeToString(connectStepList),
    productUrls = productUrl,
    specificationUrl = specificationUrl,
    description = description,
    orderValue = orderValue
)

/**
 * 将网络层 ColorOptionData 转换为数据库层 ColorOptionEntity
 */
fun ColorOptionData.toEntity(productId: Long) = ColorOptionEntity(
    id = id,
    productId = productId,
    colorCode = colorCode,
    productImage = productImage,
    leftImage = leftImage,
    rightImage = rightImage,
    doudiStatus = doudiStatus == "1"
)
