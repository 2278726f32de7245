/*
 * Logs a debug line and returns the receiver's getDynamicLowPass result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal suspend fun DefaultBluetoothRepositoryImpl.queryDynamicLowPass(): Result<Unit> {
    Timber.d("查询动态低音状态")
    return getDynamicLowPass()
}
