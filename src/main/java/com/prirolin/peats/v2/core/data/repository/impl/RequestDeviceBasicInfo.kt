package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Requests the device's basic information.
 */
internal fun QcyBluetoothRepository.requestDeviceBasicInfo() {
    // The reply isn't returned here; this call only sends the request.
    qcyHeadsetClient.getVersion(currBleMac)
}
