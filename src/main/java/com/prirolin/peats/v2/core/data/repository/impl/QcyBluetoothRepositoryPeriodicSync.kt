/*
 * Runs one sync pass against the device whose MAC is held in currBleMac.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.delay

/**
 * 单次同步：先读取电量，间隔 200 毫秒后再读取耳机设置。
 */
suspend fun QcyBluetoothRepository.runPeriodicSyncStep() {
    qcyHeadsetClient.getBattery(currBleMac)
    delay(200)
    qcyHeadsetClient.readEarbudSetting(currBleMac)
}
