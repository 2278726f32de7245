/*
 * Models the Bluetooth state as a closed hierarchy. The system link and the app link are tracked
 * apart under Connected, and the derived flags read them back.
 */
package com.prirolin.peats.v2.core.bluetooth.eventbus

sealed class BluetoothState {
    data object Disabled : BluetoothState()
    data object Enabled : BluetoothState()
    data object Disconnected : BluetoothState()
    sealed class Connected : BluetoothState() {
        data object SystemOnly : Connected()
        data object AppOnly : Connected()
        data object Both : Connected()
    }

    /**
     * This is true for every state except Disabled, so Disconnected and Enabled both count as
     * enabled.
     */
    val isEnabled: Boolean
        get() = this != Disabled
    val isConnectedToSystem: Boolean
        get() = this == Connected.SystemOnly || this == Connected.Both
    val isConnectedToApp: Boolean
        get() = this == Connected.AppOnly || this == Connected.Both
}
