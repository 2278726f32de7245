package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reads the noise control mode.
 */
internal fun QcyBluetoothRepository.readNoiseControlMode() {
    // Identical earbud-settings read; noise control mode is not selected by this call.
    qcyHeadsetClient.readEarbudSetting(currBleMac)
}
