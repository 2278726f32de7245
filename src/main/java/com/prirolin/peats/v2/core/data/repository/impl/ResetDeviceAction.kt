package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reset the device to factory settings.
 */
internal class ResetDeviceAction(private val repository: QcyBluetoothRepository) {
    operator fun invoke() {
        // Reads the repository's current BLE MAC at each call, not at construction.
        repository.qcyHeadsetClient.factoryReset(repository.currBleMac)
    }
}
