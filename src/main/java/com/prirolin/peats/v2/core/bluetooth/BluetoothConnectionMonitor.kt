/*
 * Watches the injected manager's connectionState flow and passes connect and disconnect events to
 * the injected BluetoothConnectionCallback. startMonitoring launches a collector in the caller's
 * scope, and that scope's lifetime decides how long monitoring lasts.
 */
package com.prirolin.peats.v2.core.bluetooth

import android.bluetooth.BluetoothManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * 蓝牙连接监听器
 * 用于监听蓝牙连接状态变化，并触发相应的回调
 */
@Singleton
@Deprecated("使用 [com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionMonitor]")
class BluetoothConnectionMonitor @Inject constructor(
    private val bluetoothManager: BluetoothManager,
    private val connectionCallback: BluetoothConnectionCallback,
) {
    /**
     * 开始监听蓝牙连接状态
     *
     * @param scope 协程作用域
     */
    fun startMonitoring(scope: CoroutineScope) {
        Timber.d("开始监听蓝牙连接状态")

        // The Job returned by launchIn is not kept, so only cancelling the scope stops collection.
        // Each call starts another collector, so calling twice delivers every state twice. After
        // any exception, including one thrown by the callback, catch logs it and collection ends.
        bluetoothManager.connectionState
            .onEach { state ->
                when (state) {
                    is BluetoothConnectionState.Connected -> {
                        Timber.d("蓝牙已连接: ${state.deviceAddress}")
                        // The callback suspends inside onEach, so the next state is not handled
                        // until this call returns.
                        connectionCallback.onConnectionStateChanged(state.deviceAddress, true)
                    }

                    is BluetoothConnectionState.Disconnected -> {
                        Timber.d("蓝牙已断开: ${state.deviceAddress}")
                        connectionCallback.onConnectionStateChanged(state.deviceAddress, false)
                    }

                    else -> {
                        // 其他状态不做处理
                    }
                }
            }
            .catch { e ->
                Timber.e(e, "监听蓝牙连接状态出错")
            }
            .launchIn(scope)
    }
}
