/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getMovieModeEnabled() untouched.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QueryMovieModeTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询电影模式状态")
        return repository.getMovieModeEnabled()
    }
}
