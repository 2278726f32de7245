/*
 * Logs a debug line, then returns the receiver's getDeviceBasicInfo result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal suspend fun DefaultBluetoothRepositoryImpl.queryDeviceBasicInfo(): Result<Unit> {
    Timber.d("查询设备基本信息(Code,Version)")
    return getDeviceBasicInfo()
}
