/*
 * Screen state is loading, a device list with an open flag, or an error holding its throwable.
 */
package com.prirolin.peats.v2.feature.dualdevice

import com.prirolin.peats.v2.core.model.data.BtPhoneDevice

sealed interface DualDeviceUiState {
    data object Loading : DualDeviceUiState

    data class Success(
        val devices: List<BtPhoneDevice> = emptyList(),
        val dualDeviceOpen: Boolean = false
    ) : DualDeviceUiState {
        /**
         * Filtered anew on each read; with disconnectedDevices it splits devices by isConnected,
         * keeping their order.
         */
        val connectedDevices: List<BtPhoneDevice>
            get() = devices.filter { it.isConnected }
        val disconnectedDevices: List<BtPhoneDevice>
            get() = devices.filter { !it.isConnected }
    }

    data class Error(val e: Throwable) : DualDeviceUiState
}
