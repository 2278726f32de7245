/*
 * Invoking the task logs a debug line about querying fall-detection state, then returns
 * getEnableFallDetection's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class EnableFallDetectionTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询跌落检测状态")
        return impl.getEnableFallDetection()
    }
}
