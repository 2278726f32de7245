/*
 * Creates one PeatsAppState per coroutine scope and network monitor pair and pushes the latest
 * Bluetooth connection flag into it on every composition.
 */
@file:JvmName("PeatsAppStateKt")

package com.prirolin.peats.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.prirolin.peats.v2.core.data.util.NetworkMonitor
import kotlinx.coroutines.CoroutineScope

/**
 * 记住并返回[PeatsAppState]实例
 * @see PeatsAppState
 */
@Composable
fun rememberPeatsAppState(
    networkMonitor: NetworkMonitor,
    connected: Boolean,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
): PeatsAppState {
    // 协程作用域或网络监视器变化时重新创建状态对象
    val state = remember(coroutineScope, networkMonitor) {
        // connected is not a remember key, so a changed flag keeps this instance and is applied by
        // the call below.
        PeatsAppState(
            coroutineScope = coroutineScope,
            networkMonitor = networkMonitor
        )
    }
    // 每次调用都更新连接状态（用于已存在的实例）
    state.updateConnectionState(connected)
    return state
}
