/*
 * Defines a Bluetooth link that runs over SPP or BLE. Callers connect to a device address with a
 * chosen transport, send bytes with sendData, collect incoming bytes from dataFlow and end with
 * disconnect.
 */
package com.prirolin.peats.v2.core.bluetooth

import com.prirolin.peats.v2.core.model.data.SpDevice
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface BluetoothDataSource {
    val readyToConnectDeviceFlow: Flow<SpDevice>
    val dataFlow: Flow<ByteArray>
    /**
     * In the implementation here, a successful result carries back the same address that was
     * passed in.
     */
    suspend fun connect(deviceAddress: String, type: ConnectionType): Result<String>
    suspend fun disconnect(): Result<Unit>
    suspend fun sendData(data: ByteArray): Result<Unit>

    sealed class ConnectionType {
        data object SPP : ConnectionType()
        data object BLE : ConnectionType()
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("00001100-D102-11E1-9B23-00025B00A5A5")
        val WRITE_CHARACTERISTIC_UUID: UUID = UUID.fromString("00001101-D102-11E1-9B23-00025B00A5A5")
        val READ_CHARACTERISTIC_UUID: UUID = UUID.fromString("00001102-D102-11E1-9B23-00025B00A5A5")
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
