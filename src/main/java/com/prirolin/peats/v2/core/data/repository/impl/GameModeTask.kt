/*
 * Invoking the task logs a debug line about querying game-mode state, then returns getGameMode's
 * Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class GameModeTask(
    private val impl: DefaultBluetoothRepositoryImpl,
) {
    suspend operator fun invoke(): Result<Unit> {
        Timber.d("查询游戏模式状态")
        return impl.getGameMode()
    }
}
