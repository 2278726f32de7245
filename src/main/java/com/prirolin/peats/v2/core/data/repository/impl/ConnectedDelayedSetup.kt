/*
 * After a 500 ms pause, reads device info, then starts heartbeat monitoring.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.delay

internal suspend fun QcyBluetoothRepository.finishConnectedSetup() {
    delay(500)
    readDeviceInfos()
    startHeartbeatMonitoring()
}
