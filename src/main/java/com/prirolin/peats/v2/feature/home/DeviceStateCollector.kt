/*
 * Collects Bluetooth connection states and updates the home view model. A connect reloads device
 * info, then syncs features only if the UI state is already a success holding an address. A
 * disconnect is confirmed after a delay before the UI shows an error.
 */
package com.prirolin.peats.v2.feature.home

import com.prirolin.peats.v2.core.model.data.ConnectionState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * 设备状态收集器
 * 
 * 监听蓝牙连接状态变化，处理设备连接/断开事件
 */
internal class DeviceStateCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        when (value) {
            ConnectionState.Connected -> {
                Timber.d("检测到设备连接, 重新加载设备信息")
                viewModel.loadConnectedDevice()

                (viewModel._uiState.value as? HomeUiState.Success)?.let { success ->
                    viewModel.syncDeviceFeatures(success.data.address)
                }
            }

            ConnectionState.Disconnected -> {
                Timber.d("检测到设备断开连接，延迟确认...")
                // Waiting 1500 ms and then taking the first state from a fresh observation keeps a
                // brief drop that reconnects from becoming an error.
                delay(1500)

                val currentState = viewModel.bluetoothRepository.observeConnectionState().first()
                if (currentState == ConnectionState.Disconnected) {
                    Timber.w("确认设备已断开连接")
                    viewModel._uiState.value = HomeUiState.Error("设备已断开连接")
                } else {
                    Timber.d("设备已重新连接，忽略断开事件")
                }
            }

            else -> Timber.d("蓝牙状态变更: $value")
        }
    }
}
