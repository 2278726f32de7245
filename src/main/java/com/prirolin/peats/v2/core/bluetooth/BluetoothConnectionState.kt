/*
 * Closed set of Bluetooth link states.
 */
package com.prirolin.peats.v2.core.bluetooth

sealed class BluetoothConnectionState {
    data class Connected(val deviceAddress: String) : BluetoothConnectionState()
    data class Disconnected(val deviceAddress: String) : BluetoothConnectionState()
    data object Connecting : BluetoothConnectionState()
    /**
     * Only Connected and Disconnected reach the callback; Failed carries the cause but is ignored
     * by BluetoothConnectionMonitor.
     */
    data class Failed(val deviceAddress: String, val error: Throwable) : BluetoothConnectionState()
    data object Unknown : BluetoothConnectionState()
}
