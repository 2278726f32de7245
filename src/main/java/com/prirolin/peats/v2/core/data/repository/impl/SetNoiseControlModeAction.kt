/*
 * Sends the chosen noise-control mode to the headset as an SDK code on the main thread, then
 * mirrors it into the repository's state.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设置降噪模式操作
 */
internal class SetNoiseControlModeAction(
    private val mode: NoiseControlMode,
    private val repository: QcyBluetoothRepository
) {
    suspend fun run(): Result<Unit> {
        return try {
            val qcyMode = when (mode) {
                NoiseControlMode.NORMAL -> 0x02
                NoiseControlMode.ANC -> 0x63
                NoiseControlMode.TRANSPARENCY -> 0xA5
            }
            withContext(Dispatchers.Main) {
                repository.qcyHeadsetClient.setNoiseMode(repository.currBleMac, qcyMode)
            }
            // Set only after setNoiseMode returns. A thrown exception skips this line, so the
            // stored mode keeps its previous value and a failure is returned.
            repository._noiseControlMode.value = mode
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
