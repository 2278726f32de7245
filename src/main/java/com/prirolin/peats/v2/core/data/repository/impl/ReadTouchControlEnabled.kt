package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reads whether touch control is enabled.
 */
internal fun QcyBluetoothRepository.readTouchControlEnabled() {
    // Calls the shared earbud-settings read, the same call as the other reads.
    qcyHeadsetClient.readEarbudSetting(currBleMac)
}
