/*
 * Logs a debug line, then requests touch-control status from the repository and returns that
 * Result without changing it.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlin.Result
import kotlin.Unit
import timber.log.Timber

/**
 * 查询触摸控制状态事务
 */
internal class TouchControlStateQuery(private val repository: DefaultBluetoothRepositoryImpl) {

    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询触摸控制状态")
        return repository.getTouchControlEnabled()
    }
}
