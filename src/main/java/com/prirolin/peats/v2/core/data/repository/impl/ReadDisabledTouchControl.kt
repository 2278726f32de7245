package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reads the disabled touch control.
 */
internal fun QcyBluetoothRepository.readDisabledTouchControl() {
    // Same generic earbud-settings read used by several other read functions.
    qcyHeadsetClient.readEarbudSetting(currBleMac)
}
