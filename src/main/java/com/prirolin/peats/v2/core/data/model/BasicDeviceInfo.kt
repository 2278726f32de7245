/*
 * Holds a device address plus optional firmware and Bluetooth name details.
 */
package com.prirolin.peats.v2.core.data.model

data class BasicDeviceInfo(
    val address: String, val firmwareCode: String? = null,
    val firmwareVersion: String? = null,
    val bluetoothName: String? = null
)
