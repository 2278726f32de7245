/*
 * Logs a debug line, then delegates the key-mapping query to the repository and passes back its
 * Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlin.Result
import kotlin.Unit
import timber.log.Timber

/**
 * 查询KEY映射事务
 */
internal class KeyFunctionQuery(private val repository: DefaultBluetoothRepositoryImpl) {

    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询KEY映射")
        return repository.getKeyFunction()
    }
}
