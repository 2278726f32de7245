package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reads whether LDAC is enabled.
 */
internal fun QcyBluetoothRepository.readEnabledLdac() {
    // Not LDAC-specific; it issues the same read as other setting reads.
    qcyHeadsetClient.readEarbudSetting(currBleMac)
}
