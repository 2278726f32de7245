/*
 * Pairs a required numeric id with a device color, its product images and a Boolean status flag.
 */
package com.prirolin.peats.v2.core.model.data

data class ColorOption(
    val id: Long,
    val colorCode: DeviceColor,
    val images: ProductImages,
    val doudiStatus: Boolean,
)
