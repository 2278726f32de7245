/*
 * Invoking the task logs a debug line about querying earbud color, then returns getEarbudColor's
 * Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class EarbudColorTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询耳机颜色")
        return impl.getEarbudColor()
    }
}
