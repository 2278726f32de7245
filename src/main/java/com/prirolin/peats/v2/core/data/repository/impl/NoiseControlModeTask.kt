/*
 * Invoking the task logs a debug line about querying the noise-control mode, then returns
 * getNoiseControlMode's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class NoiseControlModeTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询降噪模式")
        return impl.getNoiseControlMode()
    }
}
