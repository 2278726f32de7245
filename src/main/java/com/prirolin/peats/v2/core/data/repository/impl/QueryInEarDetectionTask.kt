/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getEnableInEarDetection() as is.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QueryInEarDetectionTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询入耳检测状态")
        return repository.getEnableInEarDetection()
    }
}
