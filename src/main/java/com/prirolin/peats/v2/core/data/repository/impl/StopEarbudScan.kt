/*
 * Stops the earbud scan by delegating to the headset client.
 */
package com.prirolin.peats.v2.core.data.repository.impl

internal fun QcyBluetoothRepository.stopEarbudScan() {
    qcyHeadsetClient.stopScanEarbuds()
}
