/*
 * Converts one Battery into a database entity tied to the device address and inserts it through
 * the repository's battery DAO, returning success or the caught exception as a Result.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.database.model.toEntity
import com.prirolin.peats.v2.core.model.data.Battery
import timber.log.Timber

/**
 * 更新设备电池信息
 */
internal class UpdateBattery(
    private val battery: Battery,
    private val deviceAddress: String,
    private val repository: DefaultDeviceRepository
) {
    suspend fun invoke(): Result<Unit> {
        return try {
            val entity = battery.toEntity(deviceAddress)
            repository.batteryDao.insertBattery(entity)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "更新设备电池信息失败: $deviceAddress")
            Result.failure(e)
        }
    }
}
