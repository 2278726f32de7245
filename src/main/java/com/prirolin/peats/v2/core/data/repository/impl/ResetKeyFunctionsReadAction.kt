/*
 * Sends a button-function read for the current BLE address through the headset client; returns
 * nothing.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Read the key functions.
 */
internal class ResetKeyFunctionsReadAction(private val repository: QcyBluetoothRepository) {
    operator fun invoke() {
        repository.qcyHeadsetClient.readButtonFunction(repository.currBleMac)
    }
}
