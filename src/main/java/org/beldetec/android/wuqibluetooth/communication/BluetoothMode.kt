/*
 * Abstract Bluetooth transport over CommunicationMode: subclasses connect to a remote with three
 * outcome callbacks, disconnect, and reconnect.
 */
package org.beldetec.android.wuqibluetooth.communication

abstract class BluetoothMode : CommunicationMode() {
    /**
     * Takes the runtime subclass's simple name, not this class's.
     */
    val TAG = this.javaClass.simpleName

    /**
     * @param remote 远端设备
     */
    abstract fun connect(
        remote: Any?,
        connectSuccess: () -> Unit,
        disConnected: () -> Unit,
        connectedFail: () -> Unit
    )

    abstract fun disConnect(remote: Any? = null)


    /**
     * 重连
     */
    abstract fun reConnect()


}
