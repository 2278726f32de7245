package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reads the voice language.
 */
internal fun QcyBluetoothRepository.readVoiceLanguage() {
    // Shared earbud-settings read again; the language is not selected by this call.
    qcyHeadsetClient.readEarbudSetting(currBleMac)
}
