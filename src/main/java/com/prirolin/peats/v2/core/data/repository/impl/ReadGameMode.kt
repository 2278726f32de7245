package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reads the game mode.
 */
internal fun QcyBluetoothRepository.readGameMode() {
    // Shares the earbud-settings read; nothing here picks out game mode.
    qcyHeadsetClient.readEarbudSetting(currBleMac)
}
