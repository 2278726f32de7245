/*
 * Asks the headset client for the battery of the device at currBleMac.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * Requests battery information.
 */
internal fun QcyBluetoothRepository.requestBattery() {
    // Any value getBattery returns is discarded, since this function returns Unit.
    qcyHeadsetClient.getBattery(currBleMac)
}
