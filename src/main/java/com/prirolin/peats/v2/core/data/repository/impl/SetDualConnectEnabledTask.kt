/*
 * Switches the headset's multipoint connection for currBleMac to the target state on the main
 * thread, then stores that state in _dualConnectEnabled. Enabling first runs
 * SetDualConnectEnabledAction and pauses. Any exception becomes a failed Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 开启/关闭多设备连接任务
 *
 * @param enabled 多设备连接的目标状态
 */
internal class SetDualConnectEnabledTask(
    private val enabled: Boolean,
    private val repository: QcyBluetoothRepository
) {
    suspend fun run(): Result<Unit> {
        try {
            // 只在需要打开多设备连接时先关闭LDAC，并等待300毫秒
            if (enabled) {
                withContext(Dispatchers.Main) {
                    SetDualConnectEnabledAction(repository)()
                }
                // Gives the headset time to apply the preceding action before the multipoint
                // command is sent.
                delay(300)
            }
            withContext(Dispatchers.Main) {
                repository.qcyHeadsetClient.setMultipointEonnection(repository.currBleMac, enabled)
            }
            // Reached only when no call threw, so a failure leaves the stored flag unchanged.
            repository._dualConnectEnabled.value = enabled
            return Result.success(Unit)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
