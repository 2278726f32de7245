/*
 * Sets LDAC on the current device to the target state and stores it in _enabledLdac. When LDAC is
 * being enabled while _dualConnectEnabled is true, multipoint is first switched off on the main
 * thread, followed by a 300 ms wait. Any exception returns a failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 开启/关闭LDAC任务
 *
 * @param enabled LDAC的目标状态
 */
internal class SetEnabledLdacTask(
    private val enabled: Boolean,
    private val repository: QcyBluetoothRepository,
) {
    suspend fun run(): Result<Unit> {
        try {
            // 只在需要打开LDAC时处理多设备连接
            if (enabled) {
                // 如果多设备连接已开启，需要先断开多设备连接
                if (repository._dualConnectEnabled.value) {
                    withContext(Dispatchers.Main) {
                        repository.qcyHeadsetClient.setMultipointEonnection(
                            repository.currBleMac,
                            false,
                        )
                    }
                    // Lets the multipoint change settle before the LDAC command is sent.
                    delay(300)
                }
            }
            withContext(Dispatchers.Main) {
                repository.qcyHeadsetClient.setLDAC(repository.currBleMac, enabled)
            }
            // Updated only after setLDAC returns without throwing.
            repository._enabledLdac.value = enabled
            return Result.success(Unit)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
