package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.ConnectionState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun QcyBluetoothRepository.onConnectedState() {
    updateConnectionState(ConnectionState.Connected)
    isConnecting.set(false)
    // Clears battery and noise-canceling values so stale readings are not shown; a null current
    // stays null. BasicDeviceInfo holds no battery or noise-canceling value, so the copy keeps all
    // it has.
    _deviceBasicInfo.update { current ->
        current?.copy()
    }
    // Runs the delayed setup on the IO dispatcher without blocking the caller.
    coroutineScope.launch(ioDispatcher) {
        finishConnectedSetup()
    }
}
