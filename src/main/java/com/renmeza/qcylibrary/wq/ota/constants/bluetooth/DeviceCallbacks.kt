/*
 * Relays SppListener events for one device to a BluetoothConnection: connection results go to the
 * callbacks given at construction, received bytes to the connection's listener, and a disconnect
 * of the same device calls disConnect.
 */
package com.renmeza.qcylibrary.wq.ota.constants.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.renmeza.qcylibrary.protocol.SppListener

internal class DeviceCallbacks(
    private val onSuccess: () -> Unit,
    private val device: BluetoothDevice,
    private val onFailure: () -> Unit,
    private val connection: BluetoothConnection
) : SppListener {

    override fun onConnectFailed(failedDevice: BluetoothDevice?) {
        // Matched by address so another device's failure is ignored; onConnected does no such
        // check.
        if (failedDevice?.getAddress() == device.getAddress()) {
            onFailure()
        }
    }

    override fun onConnected(connectedDevice: BluetoothDevice?, socket: BluetoothSocket?) {
        onSuccess()
    }

    override fun onDataReceived(data: ByteArray?) {
        // A null block throws here; empty blocks are dropped.
        if (data!!.isEmpty()) {
            return
        }
        connection.listener?.onData(data)
    }

    override fun onDisconnected(disconnectedDevice: BluetoothDevice?) {
        if (disconnectedDevice?.getAddress() == device.getAddress()) {
            connection.disConnect()
        }
    }
}
