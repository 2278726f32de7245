/*
 * Logs a debug message, then asks the repository for dual-connection (1to2) status, returning its
 * Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlin.Result
import kotlin.Unit
import timber.log.Timber

/**
 * 查询1to2状态事务
 */
internal class DualConnectStateQuery(private val repository: DefaultBluetoothRepositoryImpl) {

    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询1to2状态")
        return repository.getDualConnectEnabled()
    }
}
