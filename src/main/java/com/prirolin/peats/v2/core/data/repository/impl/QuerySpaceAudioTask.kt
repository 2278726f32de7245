/*
 * Invoked like a suspend function, it logs at debug level, then returns the Result of
 * repository.getSpace() untouched.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class QuerySpaceAudioTask(
    private val repository: DefaultBluetoothRepositoryImpl
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询空间音效状态和模式")
        return repository.getSpace()
    }
}
