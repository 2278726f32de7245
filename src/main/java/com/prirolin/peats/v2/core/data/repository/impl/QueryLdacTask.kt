/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getEnabledLdac() untouched.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QueryLdacTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询Ldac状态")
        return repository.getEnabledLdac()
    }
}
