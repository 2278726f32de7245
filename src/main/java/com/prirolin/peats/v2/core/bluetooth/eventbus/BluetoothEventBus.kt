/*
 * A process-wide holder of the current Bluetooth state, published as a read-only StateFlow. The
 * update methods read currentState and write a new value, so each result depends on the state left
 * by earlier calls.
 */
package com.prirolin.peats.v2.core.bluetooth.eventbus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object BluetoothEventBus {
    private val _bluetoothState = MutableStateFlow<BluetoothState>(BluetoothState.Disabled)
    val bluetoothState: StateFlow<BluetoothState> = _bluetoothState.asStateFlow()

    val currentState: BluetoothState
        get() = _bluetoothState.value

    fun updateBluetoothEnabled(enabled: Boolean) {
        if (enabled) {
            // Enabling only moves the state out of Disabled, so a repeated enabled=true never
            // resets Connected or Disconnected back to Enabled.
            if (currentState is BluetoothState.Disabled) {
                _bluetoothState.value = BluetoothState.Enabled
            }
        } else {
            // Disabling overrides every state, including any Connected one.
            _bluetoothState.value = BluetoothState.Disabled
        }
    }

    /**
     * System and app links combine: system up while AppOnly or Both gives Both, otherwise SystemOnly.
     */
    fun updateSystemConnection(connected: Boolean) {
        _bluetoothState.value = when {
            // Losing either link drops straight to Disconnected even if the other link is still
            // up; for example, Both followed by updateSystemConnection(false) gives Disconnected,
            // not AppOnly.
            !connected -> BluetoothState.Disconnected
            currentState is BluetoothState.Connected.AppOnly || currentState is BluetoothState.Connected.Both -> BluetoothState.Connected.Both
            else -> BluetoothState.Connected.SystemOnly
        }
    }

    /**
     * Mirror of updateSystemConnection: app up while SystemOnly or Both gives Both, otherwise AppOnly.
     */
    fun updateAppConnection(connected: Boolean) {
        _bluetoothState.value = when {
            !connected -> BluetoothState.Disconnected
            currentState is BluetoothState.Connected.SystemOnly || currentState is BluetoothState.Connected.Both -> BluetoothState.Connected.Both
            else -> BluetoothState.Connected.AppOnly
        }
    }

    /**
     * Forces Disconnected whatever the current state, including Disabled.
     */
    fun disconnect() {
        _bluetoothState.value = BluetoothState.Disconnected
    }
}
