/*
 * Declares the contract for a Bluetooth transport: scanning connected devices as a flow of
 * SpDevice, sending and receiving raw bytes, and connecting or disconnecting by address. It also
 * gives implementers a shared helper for getting the adapter.
 */
package com.prirolin.peats.v2.core.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.flow.Flow

interface BluetoothService {
    /**
     * On API 31 and above it takes the adapter from the BluetoothManager system service; older
     * versions use the static getDefaultAdapter. Both can return null when no adapter exists.
     */
    fun Context.getBluetoothAdapter(): BluetoothAdapter? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val bluetoothManager: BluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothManager.adapter
        } else {
            BluetoothAdapter.getDefaultAdapter()
        }
    }

    fun scanConnectedDevices(): Flow<SpDevice>
    fun receiveData(onData: (ByteArray) -> Unit)
    fun sendData(address: String, data: ByteArray): Boolean
    fun connect(address: String): Boolean
    fun disconnect(address: String): Boolean
}
