/*
 * Disconnects the BLE link for an address only when one is up, then waits 500 ms.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.delay

internal suspend fun QcyBluetoothRepository.disconnectBleIfConnected(address: String) {
    if (qcyHeadsetClient.isBleConnected(address)) {
        qcyHeadsetClient.disConnectDevice(address)
        delay(500L)
    }
}
