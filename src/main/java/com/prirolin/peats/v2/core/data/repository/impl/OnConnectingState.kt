/*
 * Publishes the Connecting state through updateConnectionState; nothing else changes here.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.ConnectionState

internal fun QcyBluetoothRepository.onConnectingState() {
    updateConnectionState(ConnectionState.Connecting)
}
