/*
 * Logs a debug line, then returns getDynamicEqEnabled's result on the receiver unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal suspend fun DefaultBluetoothRepositoryImpl.queryDynamicEqEnabled(): Result<Unit> {
    Timber.d("查询动态EQ状态")
    return getDynamicEqEnabled()
}
