/*
 * Three screen states for adding a device: nothing, scanning a named device at an address, or a
 * connection guide with Bluetooth, connection and timeout flags.
 */
package com.prirolin.peats.v2.feature.devices

sealed interface ScanAddNewDeviceDeviceUiState {
    data object Empty : ScanAddNewDeviceDeviceUiState
    data class NewDeviceScanning(
        val name: String,
        val address: String
    ) : ScanAddNewDeviceDeviceUiState
    data class ConnectionGuide(
        val enableBluetooth: Boolean,
        val deviceName: String = "SOUNDPEATS xxx",
        val isConnect: Boolean,
        val scanTimedOut: Boolean = false,
    ) : ScanAddNewDeviceDeviceUiState
}
