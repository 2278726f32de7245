package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val batteryDao: BatteryDao,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    /**
     * Null arguments mean "unchanged". This is a read-then-write with no transaction, so a
     * concurrent update between the two DAO calls can be overwritten.
     */
    override suspend fun updateDeviceStatus(
        deviceAddress: String,
        chipType: String?,
        otaUpgrading: Boolean?,
        reconnect: Boolean?,
        activeEqId: String?
    ): Result<Unit> = withContext(ioDispatcher) {
        // Any DAO exception is logged and wrapped in the Result, so callers never see a throw from
        // this method.
        try {
            // A missing device is returned as a failed Result, not thrown, so no row is written.
            val device = deviceDao.getDeviceByAddress(deviceAddress)
                ?: return@withContext Result.failure(IllegalArgumentException("设备不存在: $deviceAddress"))
            // Fields left as null keep the stored value
            deviceDao.updateDeviceStatus(
                deviceAddress,
                chipType ?: device.chipType,
                otaUpgrading ?: device.otaUpgrading,
                reconnect ?: device.reconnect,
                activeEqId ?: device.activeEqId
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "批量更新设备状态失败: $deviceAddress")
            Result.failure(e)
        }
    }

    override suspend fun getUpgradingDevices(): List<SpDevice> = withContext(ioDispatcher) {
        // One battery query per device; the latest reading is attached, or null when the device
        // has none.
        deviceDao.getUpgradingDevices().map { device ->
            val battery = batteryDao.getLatestBatteryByDevice(device.address)
            device.toDomain(battery?.toDomain())
        }
    }

    override suspend fun getReconnectDevices(): List<SpDevice> = withContext(ioDispatcher) {
        deviceDao.getReconnectDevices().map { device ->
            val battery = batteryDao.getLatestBatteryByDevice(device.address)
            device.toDomain(battery?.toDomain())
        }
    }

    /**
     * Runs on ioDispatcher like the other methods.
     */
    override suspend fun isDeviceUpgrading(deviceAddress: String): Boolean = withContext(ioDispatcher) {
        val device = deviceDao.getDeviceByAddress(deviceAddress)
        // An unknown address reads as not upgrading rather than as an error.
        device?.otaUpgrading == true
    }
}
