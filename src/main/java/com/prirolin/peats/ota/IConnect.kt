/*
 * Suspending contract for connecting to a device by classic address, disconnecting and
 * reconnecting.
 */
package com.prirolin.peats.ota

import android.bluetooth.BluetoothDevice

interface IConnect {

    suspend fun reconnect(
    )

    suspend fun disconnect(): String?

    suspend fun connect(
        targetClassicAddress: String,
        onConnected: suspend (BluetoothDevice?) -> Unit = {},
    )

}
