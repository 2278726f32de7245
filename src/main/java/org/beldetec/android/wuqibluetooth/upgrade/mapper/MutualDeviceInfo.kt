package org.beldetec.android.wuqibluetooth.upgrade.mapper

/**
 * Receives device replies while no upgrade state is running.
 */
interface MutualDeviceInfo {
    /**
     * Called with each device reply's bytes while no upgrade state owns them.
     */
    fun receiveOriginalData(data: ByteArray)
}
