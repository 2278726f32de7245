/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getRightEarRing() untouched.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QueryRightEarRingTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询右耳响铃状态")
        return repository.getRightEarRing()
    }
}
