package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource

/**
 * Holds one device address so a later invoke connects to it, always using the BLE connection type.
 */
internal class ReadDeviceInfoConnector(
    private val repository: QcyBluetoothRepository,
    private val address: String,
) {
    /**
     * Connect to the device with the given address over BLE.
     *
     * @return The result of the connection attempt.
     * @see BluetoothDataSource.ConnectionType
     */
    suspend operator fun invoke(): Result<String> = repository.connect(address, BluetoothDataSource.ConnectionType.BLE)
}
