package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Disconnects the device.
 * @param mac The device's MAC address.
 * @return The result reported by the headset client.
 */
internal fun QcyBluetoothRepository.disconnectDevice(mac: String): Boolean =
    qcyHeadsetClient.disConnectDevice(mac)
