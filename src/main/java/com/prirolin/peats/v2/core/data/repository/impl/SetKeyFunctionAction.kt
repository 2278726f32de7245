/*
 * Assigns a function to one key gesture. Both enums are mapped to integer codes and sent through
 * the headset client on the main thread. The repository's key-function list is then updated so
 * each gesture keeps one entry, which is replaced when the gesture is set again. Because the list
 * changes only after the SDK call returns, any exception leaves it untouched and comes back as a
 * failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 设置按键功能操作
 */
internal class SetKeyFunctionAction(
    private val operation: KeyOptionEnum,
    private val function: KeyFunctionEnum,
    private val repository: QcyBluetoothRepository
) {
    suspend fun run(): Result<Unit> {
        return try {
            // Gestures not named here fall to code 0. Left-ear gestures get odd codes and
            // right-ear gestures even ones, e.g. DOUBLE_CLICK_LEFT_EAR gives 3.
            val operationCode = when (operation) {
                KeyOptionEnum.CLICK_LEFT_EAR -> 1
                KeyOptionEnum.DOUBLE_CLICK_LEFT_EAR -> 3
                KeyOptionEnum.TRIPLE_CLICK_LEFT_EAR -> 5
                KeyOptionEnum.CLICK_RIGHT_EAR -> 2
                KeyOptionEnum.DOUBLE_CLICK_RIGHT_EAR -> 4
                KeyOptionEnum.TRIPLE_CLICK_RIGHT_EAR -> 6
                KeyOptionEnum.LONG_CLICK_LEFT_EAR -> 9
                KeyOptionEnum.LONG_CLICK_RIGHT_EAR -> 10
                else -> 0
            }
            // This covers every function value, so no else branch is needed; UNDEFINED is sent as
            // 0.
            val functionCode = when (function) {
                KeyFunctionEnum.PLAY_PAUSE -> 1
                KeyFunctionEnum.PREVIOUS_TRACK -> 2
                KeyFunctionEnum.NEXT_TRACK -> 3
                KeyFunctionEnum.VOICE_ASSISTANT -> 4
                KeyFunctionEnum.VOLUME_UP -> 5
                KeyFunctionEnum.VOLUME_DOWN -> 6
                KeyFunctionEnum.GAME_MODEL -> 7
                KeyFunctionEnum.ANC_MODEL -> 11
                KeyFunctionEnum.UNDEFINED -> 0
            }

            // 在主线程调用 SDK 方法
            withContext(Dispatchers.Main) {
                repository.qcyHeadsetClient
                    .setButtonFunction(repository.currBleMac, operationCode, functionCode)
            }

            // 原子更新，避免并发丢失
            repository._keyFunctionsEnum.update { current ->
                current.filter { it.first != operation } + (operation to function)
            }

            Result.success(Unit)
        } catch (e: Exception) {
            // Logs the failure before handing it back to the caller.
            Timber.e(e, "设置按键功能失败")
            Result.failure(e)
        }
    }
}
