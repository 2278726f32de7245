/*
 * Sends the chosen Dolby mode to the device, pauses 300 ms, then reloads device info; exceptions
 * are logged and not rethrown.
 */
package com.prirolin.peats.v2.feature.home

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * 设置杜比模式
 */
internal class SetDolbyModeAction(
    private val mode: BluetoothRepository.DolbyMode,
    private val viewModel: HomeViewModel
) {
    suspend fun run() {
        try {
            Timber.d("设置杜比模式: ${mode.name}")

            // If this call throws, the reload below is skipped.
            viewModel.bluetoothRepository.setDolbyMode(mode)

            delay(300)

            viewModel.loadConnectedDevice()

        } catch (e: Exception) {
            Timber.e(e, "设置杜比模式失败")
        }
    }
}
