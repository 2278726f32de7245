/*
 * Forces a disconnect when Bluetooth turns off, but only if the repository currently reports
 * Connected; in any other state it does nothing.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.ConnectionState
import timber.log.Timber

/**
 * 处理蓝牙关闭事件
 */
internal suspend fun DefaultBluetoothRepositoryImpl.handleBluetoothOff() {
    if (_connectionState.value is ConnectionState.Connected) {
        Timber.d("蓝牙关闭，强制断开当前连接")
        bluetoothDataSource.disconnect()
        updateConnectionState(ConnectionState.Disconnected)
    }
}
