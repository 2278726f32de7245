/*
 * Disconnects Bluetooth during transfer, returning the repository's Result unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 传输固件时断开蓝牙连接。
 */
internal suspend fun FirmwareRepositoryImpl.transferDisconnect(): Result<Unit> {
    return bluetoothRepository.disconnect()
}
