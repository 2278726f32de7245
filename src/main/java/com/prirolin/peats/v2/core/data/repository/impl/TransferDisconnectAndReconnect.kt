/*
 * Delegates the transfer-time disconnect and reconnect to disconnectAndReconnect.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 传输固件时断开并重新连接。
 */
internal suspend fun FirmwareRepositoryImpl.transferDisconnectAndReconnect() {
    disconnectAndReconnect()
}
