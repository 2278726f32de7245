/*
 * Logs a debug line, then hands back the receiver's getWearDetectionEnabled result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal suspend fun DefaultBluetoothRepositoryImpl.queryWearDetectionEnabled(): Result<Unit> {
    Timber.d("查询排水功能状态")
    return getWearDetectionEnabled()
}
