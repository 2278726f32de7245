package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Reads the key function.
 */
internal fun QcyBluetoothRepository.readKeyFunction() {
    // Uses the button-function read rather than the shared earbud-settings read.
    qcyHeadsetClient.readButtonFunction(currBleMac)
}
