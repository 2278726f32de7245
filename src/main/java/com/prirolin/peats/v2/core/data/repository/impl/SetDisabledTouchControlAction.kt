/*
 * Passes the stored flag and current BLE MAC to the headset client's sleepMode call, returning
 * nothing.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Set the disabled touch control state.
 */
internal class SetDisabledTouchControlAction(
    private val repository: QcyBluetoothRepository,
    private val enabled: Boolean,
) {
    operator fun invoke() {
        repository.qcyHeadsetClient.sleepMode(repository.currBleMac, enabled)
    }
}
