/*
 * Turns BluetoothStateListener callbacks into a cold Flow of BluetoothConnectionState on
 * BluetoothManager. Each collector gets Unknown first. A listener is then registered that forwards
 * each callback as a state, and it is unregistered when the collector stops.
 */
package com.prirolin.peats.v2.core.bluetooth

import android.bluetooth.BluetoothManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

val BluetoothManager.connectionState: Flow<BluetoothConnectionState>
    get() = callbackFlow {

        val initialState = BluetoothConnectionState.Unknown
        // trySend into the new channel never suspends, so Unknown is the first value every
        // collector receives.
        trySend(initialState)

        val stateListener = object : BluetoothStateListener {

            override fun onDeviceConnected(address: String) {
                // trySend drops the state instead of blocking the caller when the buffer is full
                // or the channel is closed.
                trySend(BluetoothConnectionState.Connected(address))
            }

            override fun onDeviceDisconnected(address: String) {
                trySend(BluetoothConnectionState.Disconnected(address))

            }

            override fun onConnecting() {
                trySend(BluetoothConnectionState.Connecting)
            }

            override fun onConnectionFailed(address: String, error: Exception) {
                trySend(BluetoothConnectionState.Failed(address, error))
            }

        }
        try {
            Timber.d("开始监听蓝牙连接状态")
            // this@connectionState is the BluetoothManager receiver, not the ProducerScope.
            registerBluetoothStateListener(this@connectionState, stateListener)
        } catch (e: Exception) {
            Timber.e(e, "监听蓝牙连接状态时出错")
            // Ends the flow with the exception at the collector; the awaitClose block still runs,
            // so unregistration follows even after a failed registration.
            close(e)
        }

        // Suspends until the collector cancels; callbackFlow requires this call, or it throws
        // IllegalStateException when the block returns.
        awaitClose {
            Timber.d("停止监听蓝牙连接状态")
            unregisterBluetoothStateListener(this@connectionState, stateListener)
        }
    }

// todo 需要被实现
private fun registerBluetoothStateListener(
    manager: BluetoothManager,
    listener: BluetoothStateListener,
) {
    Timber.d("注册蓝牙状态监听器")
}

// todo 需要被实现
private fun unregisterBluetoothStateListener(
    manager: BluetoothManager,
    listener: BluetoothStateListener,
) {
    Timber.d("注销蓝牙状态监听器")
}
