/*
 * Invoking the task logs a debug line about querying the ANC environment-adaptive switch, then
 * returns getEnableEnvironmentAdaptive's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class EnableEnvironmentAdaptiveTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询ANC环境自适应开关状态")
        return impl.getEnableEnvironmentAdaptive()
    }
}
