package org.beldetec.android.wuqibluetooth.communication

/**
 * Writes an upgrade frame to the link; HandleUpgrade's onWrite goes through it.
 */
interface ICommunicationMode {
    /**
     * Returns nothing, because CommunicationMode reports the outcome through its handler.
     */
    fun write(data: ByteArray)
}
