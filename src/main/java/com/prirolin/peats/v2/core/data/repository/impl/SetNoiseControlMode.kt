/*
 * Sets the noise-control mode optimistically. The local flow takes the new mode before the
 * one-byte command 785 is sent, and it keeps that mode even when the send fails.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.utils.intToByteArray
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * 设置降噪模式
 */
internal suspend fun DefaultBluetoothRepositoryImpl.setNoiseControlMode(mode: NoiseControlMode): Result<Unit> {
    val payload = mode.code.intToByteArray(1)

    // 先更新本地状态（无失败回滚）
    _noiseControlMode.update { mode }

    // 然后发送命令
    val result = sendCommand(785, payload)

    if (result.isSuccess) {
        Timber.d("设置降噪模式成功: $mode")
    }

    return result
}
