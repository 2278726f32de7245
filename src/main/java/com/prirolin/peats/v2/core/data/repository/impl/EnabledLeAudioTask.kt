/*
 * Invoking the task logs a debug line about querying LE Audio state, then returns
 * getEnabledLeAudio's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class EnabledLeAudioTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询LE-Audio状态")
        return impl.getEnabledLeAudio()
    }
}
