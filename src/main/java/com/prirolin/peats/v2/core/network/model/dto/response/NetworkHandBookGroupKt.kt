/*
 * Converts network handbook DTOs into the domain HandBookGroup. The group mapper turns a missing
 * product list into an empty one and maps each product through the NetworkHandBook mapper, which
 * copies every field unchanged.
 */
@file:JvmName("NetworkHandBookGroupKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.HandBookGroup

/**
 * A missing product list maps to an empty one.
 */
fun NetworkHandBookGroup.asExternalModel() = HandBookGroup(
    id = id,
    categoryName = categoryName,
    orderValue = orderValue,
    image = image,
    bgColor = bgColor,
    fontColor = fontColor,
    productResponses = productResponses.orEmpty().map(NetworkHandBookGroup.NetworkHandBook::asExternalModel),
)

/**
 * Fields are copied as they are, nulls included, so a HandBook field can only be non-null where
 * its NetworkHandBook field is.
 */
fun NetworkHandBookGroup.NetworkHandBook.asExternalModel() = HandBookGroup.HandBook(
    id = id,
    presentImage = presentImage,
    productName = productName,
    productImage = productImage,
    isNew = isNew,
    productUrl = productUrl,
    description = description,
    presentImageList = presentImageList,
    videoTutorial = videoTutorial,
)
