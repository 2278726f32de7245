/*
 * Logs a debug line and returns the receiver's getPromptVolume result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal suspend fun DefaultBluetoothRepositoryImpl.queryPromptVolume(): Result<Unit> {
    Timber.d("查询提示音音量")
    return getPromptVolume()
}
