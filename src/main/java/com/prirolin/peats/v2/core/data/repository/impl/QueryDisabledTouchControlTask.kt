/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getDisabledTouchControl() as is.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QueryDisabledTouchControlTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询禁用触摸控制状态")
        return repository.getDisabledTouchControl()
    }
}
