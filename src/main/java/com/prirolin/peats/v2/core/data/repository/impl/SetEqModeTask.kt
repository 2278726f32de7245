/*
 * Applies an Equalizer to the current headset. Each band becomes an EQParamBean with an integer
 * frequency and float gain and Q. The beans are sent with the master gain through setEQWtihQFG on
 * the main thread. On success the equalizer is stored in _currentEqMode, and any exception is
 * returned as a failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.renmeza.qcylibrary.dataBean.EQParamBean
import com.prirolin.peats.v2.core.model.data.Equalizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetEqModeTask(
    private val equalizer: Equalizer,
    private val repository: QcyBluetoothRepository,
) {
    suspend fun run(): Result<Unit> {
        try {
            // 设置EQ模式
            val equalizerParams = equalizer.bands.map {
                // toInt drops any fractional part, so a 31.5 Hz band would be sent as 31.
                EQParamBean(it.frequency.toInt(), it.gain.toFloat(), it.q.toFloat())
            }
            withContext(Dispatchers.Main) {
                repository.qcyHeadsetClient.setEQWtihQFG(
                    repository.currBleMac,
                    equalizer.masterGain.toFloat(),
                    ArrayList(equalizerParams),
                )
            }

            repository._currentEqMode.value = equalizer
            return Result.success(Unit)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
