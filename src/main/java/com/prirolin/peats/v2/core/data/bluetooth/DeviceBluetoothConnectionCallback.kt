/*
 * Passes Bluetooth connection state changes, keyed by device address, on to DeviceRepository and
 * logs each change. Any exception from the repository is caught here, so a failed update never
 * reaches the caller.
 */
package com.prirolin.peats.v2.core.data.bluetooth

import com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionCallback
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Bluetooth connection callback that updates the device repository
 */
@Singleton
class DeviceBluetoothConnectionCallback @Inject constructor(
    private val deviceRepository: DeviceRepository
) : BluetoothConnectionCallback {

    override suspend fun onConnectionStateChanged(address: String, isConnected: Boolean) {
        try {
            Timber.d("更新设备连接状态: 地址=$address, 连接状态=$isConnected")
            
            // Update device repository
            deviceRepository.updateDeviceConnectionState(address, isConnected)
            
        } catch (e: Exception) {
            // Errors are only logged: the caller sees no failure and the update is not retried.
            Timber.e(e, "更新设备连接状态失败")
        }
    }
}
