/*
 * Invoking the task logs a debug line about querying the ANC scene mode, then returns
 * getActiveAncScene's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class ActiveAncSceneTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询ANC场景模式")
        return impl.getActiveAncScene()
    }
}
