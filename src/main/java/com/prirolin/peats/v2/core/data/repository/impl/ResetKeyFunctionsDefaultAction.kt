package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reset the key functions to default.
 */
internal class ResetKeyFunctionsDefaultAction(private val repository: QcyBluetoothRepository) {
    operator fun invoke() {
        // Targets whichever BLE MAC is current when invoked, not at construction.
        repository.qcyHeadsetClient.setButtonFunctionDefault(repository.currBleMac)
    }
}
