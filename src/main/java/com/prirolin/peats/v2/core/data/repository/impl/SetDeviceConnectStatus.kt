/*
 * Marks one device as connected or disconnected. It turns the colon-separated address into six
 * bytes and appends one status byte. It then updates the local device list, and only after that
 * sends command 851 with the seven-byte payload.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * 设置设备连接状态，先更新本地状态再发送命令
 */
internal suspend fun DefaultBluetoothRepositoryImpl.setDeviceConnectStatus(
    address: String,
    targetIsConnected: Boolean,
): Result<Unit> {
    // 将地址去掉冒号并转换为字节数组
    val addressHex = address.replace(":", "")
    // Expects twelve hex digits once the colons are removed; for example "AA:BB:CC:DD:EE:FF" gives
    // bytes 0xAA through 0xFF, and shorter or non-hex input throws.
    val addressBytes = ByteArray(6) { i ->
        addressHex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
    }
    val statusByte = if (targetIsConnected) 1 else 0

    // 创建命令数据：6字节地址 + 1字节状态
    val payload = ByteArray(7)
    System.arraycopy(addressBytes, 0, payload, 0, 6)
    payload[6] = statusByte.toByte()

    // 先更新本地状态（通过原子操作避免锁）
    Timber.d(
        "Setting device connection status: $address to ${if (targetIsConnected) "connected" else "disconnected"}"
    )
    // Only entries with an exactly matching address change, and the change stays even if the later
    // send fails.
    _dualDevices.update { currentDevices ->
        currentDevices.map { device ->
            if (device.address == address) {
                device.copy(isConnected = targetIsConnected)
            } else {
                device
            }
        }
    }

    // 然后发送命令
    val result = sendCommand(851, payload)

    if (result.isSuccess) {
        Timber.d("设备连接状态更新完成: $address, 连接状态: $targetIsConnected")
    }

    return result
}
