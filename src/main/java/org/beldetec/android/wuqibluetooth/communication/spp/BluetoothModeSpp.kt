/*
 * Adapts the shared SPP connection to the link interface. Incoming bytes from the accept callback
 * go to the reader, and connect maps the connection callbacks onto three lambdas. Each write posts
 * its result to the shared send-result handler.
 */
package org.beldetec.android.wuqibluetooth.communication.spp

import android.bluetooth.BluetoothDevice
import android.os.Message
import com.prirolin.wuqispp.BluetoothSpp
import org.beldetec.android.wuqibluetooth.communication.BluetoothMode

/**
 * The upgrade link over classic SPP: the BluetoothSpp singleton carries the bytes both ways.
 */
class BluetoothModeSpp : BluetoothMode() {

    private val spp = BluetoothSpp.getInstance()

    init {
        spp.acceptCallBack = object : BluetoothSpp.AcceptCallBack {
            override fun onAccept(data: ByteArray) {
                // Empty packets are dropped before the reader, which may still be unset, sees
                // them.
                if (data.isEmpty()) {
                    return
                }
                listener?.read(data)
            }
        }
    }

    override fun connect(
        remote: Any?,
        connectSuccess: () -> Unit,
        disConnected: () -> Unit,
        connectedFail: () -> Unit
    ) {
        // Any other kind of remote is reported as disconnected without a connection attempt.
        if (remote !is BluetoothDevice) {
            disConnected()
            return
        }
        spp.connectDevice(remote, object : BluetoothSpp.ConnectCallBack {
            // Start and connecting events are ignored, so only fail, connected and not-connected
            // reach the caller.
            override fun onStartConnected(bluetoothDevice: BluetoothDevice?) {}
            override fun onConnecting(bluetoothDevice: BluetoothDevice?) {}
            override fun onConnectFail(bluetoothDevice: BluetoothDevice?) = connectedFail()
            override fun onConnected(bluetoothDevice: BluetoothDevice?) = connectSuccess()
            override fun onNotConnected(bluetoothDevice: BluetoothDevice?) = disConnected()
        })
    }

    override fun disConnect(remote: Any?) {
        spp.disConnect()
    }

    override fun reConnect() {
        spp.reConnect()
    }

    override fun write(data: ByteArray) {
        val sent = spp.write(data)
        val msg = Message.obtain()
        msg.what = if (sent) MSG_SEND_SUCCESS else MSG_SEND_FAIL
        // With no handler set, the result goes nowhere.
        handler?.sendMessage(msg)
    }
}
