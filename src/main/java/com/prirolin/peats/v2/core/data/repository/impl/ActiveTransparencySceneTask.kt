/*
 * Invoking the task logs a debug line about querying the transparency scene mode, then returns
 * getActiveTransparencyScene's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class ActiveTransparencySceneTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询通透场景模式")
        return impl.getActiveTransparencyScene()
    }
}
