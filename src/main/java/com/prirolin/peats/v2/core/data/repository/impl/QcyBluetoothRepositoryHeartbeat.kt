/*
 * Reports whether the headset client holds a BLE connection for this MAC.
 */
package com.prirolin.peats.v2.core.data.repository.impl

fun QcyBluetoothRepository.isHeadsetConnected(mac: String): Boolean {
    return qcyHeadsetClient.isBleConnected(mac)
}
