/*
 * Bluetooth connection over an SppManager2: connect handles only BluetoothDevice targets, and
 * onData writes outgoing bytes then posts a what=1 message to the shared handler, if set.
 */
package com.renmeza.qcylibrary.wq.ota.constants.bluetooth

import android.bluetooth.BluetoothDevice
import android.os.Message
import com.renmeza.qcylibrary.protocol.SppManager2
import com.renmeza.qcylibrary.wq.goto_.constants.AbstractConnection

internal class BluetoothConnection : AbstractConnection() {

    val buffer = SppManager2()
    private val address: String = ""

    override fun disConnect(obj: Any?) {
        buffer.close()
        buffer.clearListener()
    }

    override fun connect(remote: Any, connectSuccess: () -> Unit, disConnected: () -> Unit,
                         connectedFail: () -> Unit) {
        if (remote is BluetoothDevice) {
            buffer.setUuid(address)
            // DeviceCallbacks gets the first and third callbacks and forwards incoming bytes to
            // listener.
            buffer.setListener(DeviceCallbacks(connectSuccess, remote, connectedFail, this))
            buffer.connect(remote)
            return
        }
        // Non-device targets report through the second callback without connecting.
        disConnected()
    }

    override fun onData(data: ByteArray) {
        buffer.write(data)

        val m = Message.obtain()
        m.what = 1

        handler?.sendMessage(m)
    }


    override fun release() {
        buffer.reconnect()
    }

}
