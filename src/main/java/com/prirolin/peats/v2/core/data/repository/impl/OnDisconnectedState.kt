/*
 * Publishes Disconnected and clears the connecting flag; if the first stored device is OTA
 * upgrading and a classic MAC is known, it reconnects over BLE one second later.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.model.data.ConnectionState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import timber.log.Timber

internal suspend fun QcyBluetoothRepository.onDisconnectedState() {
    updateConnectionState(ConnectionState.Disconnected)
    isConnecting.set(false)

    // A failed lookup, or no stored device, counts as not upgrading.
    val isOtaUpgrading = try {
        deviceDao.getAllDevices().first().firstOrNull()?.otaUpgrading == true
    } catch (e: Exception) {
        false
    }

    // Reconnect over BLE when the link dropped during an OTA upgrade
    if (isOtaUpgrading && currClassicMac != null) {
        Timber.d("设备正在进行OTA升级，尝试重新连接")
        delay(1000)
        connect(currClassicMac!!, BluetoothDataSource.ConnectionType.BLE)
    }
}
