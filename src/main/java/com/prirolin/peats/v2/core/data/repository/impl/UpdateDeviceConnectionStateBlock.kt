/*
 * Writes a connection change for one address through the device DAO and returns any failure as a
 * Result after logging it.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

/**
 * 更新设备连接状态操作代码块
 */
internal class UpdateDeviceConnectionStateBlock(
    private val connected: Boolean,
    private val repository: DefaultDeviceRepository,
    private val address: String
) {
    suspend fun invoke(): Result<Unit> {
        return try {
            // 连接新设备前，先断开所有其他设备
            if (connected) {
                // This has to run before the status update; in the reverse order the target device
                // would be disconnected again along with the others.
                repository.deviceDao.disconnectAllDevices()
            }
            repository.deviceDao.updateConnectionStatus(address, connected)
            // 更新最后连接时间
            if (connected) {
                // Disconnecting leaves the stored last-connected time unchanged.
                repository.deviceDao.updateLastConnectedTime(address, System.currentTimeMillis())
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "更新设备连接状态失败: $address, 连接状态: $connected")
            Result.failure(e)
        }
    }
}
