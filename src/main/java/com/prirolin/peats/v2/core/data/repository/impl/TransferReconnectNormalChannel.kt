/*
 * Delegates reconnecting the normal channel during transfer to reconnectNormalChannel.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 传输固件时重连正常通道。
 */
internal suspend fun FirmwareRepositoryImpl.transferReconnectNormalChannel() {
    reconnectNormalChannel()
}
