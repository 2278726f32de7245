/*
 * Links one device, keyed by its String address, to one Long product id.
 */
package com.prirolin.peats.v2.core.database.model

data class DeviceProductCrossRef(
    val deviceAddress: String,
    val productId: Long
)
