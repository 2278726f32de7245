/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getLeftEarRing() untouched.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QueryLeftEarRingTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询左耳响铃状态")
        return repository.getLeftEarRing()
    }
}
