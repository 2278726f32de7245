package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Turn off LDAC on the current device.
 */
internal class SetDualConnectEnabledAction(private val repository: QcyBluetoothRepository) {
    operator fun invoke() {
        // Always passes false, whatever the device's current setting.
        repository.qcyHeadsetClient.setLDAC(repository.currBleMac, false)
    }
}
