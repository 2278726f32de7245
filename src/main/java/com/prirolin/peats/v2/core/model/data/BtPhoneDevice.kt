package com.prirolin.peats.v2.core.model.data

/**
 * A phone paired with the earbuds for dual (multipoint) connection.
 */
data class BtPhoneDevice(
    val name: String,
    val address: String,
    val isConnected: Boolean,
    val type: Int = 0,
)
