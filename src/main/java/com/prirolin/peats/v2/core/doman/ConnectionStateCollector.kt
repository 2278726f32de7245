/*
 * Reacts to each emitted Bluetooth connection state by reading the currently connected device once
 * from the repository held by ConnectionDeviceUseCase. A Disconnected state marks that device as
 * not connected, keyed by its address. A Connected state logs a successful SPP connection attempt
 * for it. Every other state is ignored.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource
import com.prirolin.peats.v2.core.model.data.ConnectionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import timber.log.Timber

class ConnectionStateCollector(
    private val useCase: ConnectionDeviceUseCase
) : FlowCollector<ConnectionState> {

    override suspend fun emit(state: ConnectionState) {
        Timber.d("蓝牙连接状态变化: $state")
        
        when (state) {
            is ConnectionState.Disconnected -> {
                // 设备断开时，更新设备的连接状态
                val currentDevice = useCase.deviceRepository.getConnectedDevice().firstOrNull()
                // firstOrNull takes only the first value, so no update happens if the flow
                // completes empty or its first value is null.
                currentDevice?.let {
                    Timber.d("检测到连接断开，更新设备状态: ${it.name} (${it.address})")
                    useCase.deviceRepository.updateDeviceConnectionState(
                        address = it.address,
                        connected = false
                    )
                }
            }
            is ConnectionState.Connected -> {
                // 与断开时一致，使用 connectedDevice Flow 中的数据
                val currentDevice = useCase.deviceRepository.getConnectedDevice().firstOrNull()
                // This follows the same rule as the disconnect branch: with no device, no log
                // entry is written.
                currentDevice?.let {
                    // 记录连接成功日志
                    useCase.btScanLogRecordDataSource.logSppConnectionAttempt(
                        deviceAddress = it.address,
                        deviceName = it.name,
                        isSuccess = true
                    )
                }
            }
            else -> {} // 其他状态不需要处理
        }
    }
}
