package org.beldetec.android.wuqibluetooth.communication

/**
 * Receives the bytes the device sends back over the link.
 */
interface IReadFromCommunication {
    /**
     * BluetoothModeSpp never passes an empty array here.
     */
    fun read(response: ByteArray)
}
