/*
 * Sends the Dolby on/off setting to the device and, after a 300 ms pause, reloads device info; any
 * exception from either step is only logged.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * 设置杜比功能状态
 */
internal class SetDolbyEnabledAction(
    private val enabled: Boolean,
    private val viewModel: HomeViewModel
) {
    suspend fun run() {
        try {
            Timber.v("设置杜比功能状态: ${if (enabled) "开启" else "关闭"}")
            viewModel.bluetoothRepository.setDolby(enabled)
            delay(300)
            viewModel.loadConnectedDevice()
        } catch (e: Exception) {
            Timber.e(e, "设置杜比功能状态失败")
        }
    }
}
