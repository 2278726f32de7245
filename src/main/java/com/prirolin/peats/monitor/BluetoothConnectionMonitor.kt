/*
 * Begins connection-state monitoring on the given use case as soon as it is constructed, and
 * restart asks for monitoring again.
 */
package com.prirolin.peats.monitor

import com.prirolin.peats.v2.core.doman.ConnectionDeviceUseCase
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * 蓝牙连接监控服务
 */
class BluetoothConnectionMonitor(
    private val connectionDeviceUseCase: ConnectionDeviceUseCase,
    private val coroutineScope: CoroutineScope,
) {
    init {
        // 初始化时立即启动监控
        Timber.d("启动蓝牙连接状态监听服务")
        connectionDeviceUseCase.monitorConnectionState(coroutineScope)
    }
    
    /**
     * 重新启动监控
     */
    fun restart() {
        Timber.d("重新启动蓝牙连接状态监听服务")
        // Reuses the scope passed at construction, the same one the init block used.
        connectionDeviceUseCase.monitorConnectionState(coroutineScope)
    }
}
