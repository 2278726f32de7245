/*
 * Invoking the task logs a debug line about querying initialization state, then returns
 * getInitialized's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class InitializedTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询初始化状态")
        return impl.getInitialized()
    }
}
