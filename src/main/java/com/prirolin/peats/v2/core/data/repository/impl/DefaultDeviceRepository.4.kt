package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val spDeviceDao: SpDeviceDao,
    private val batteryDao: BatteryDao,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseRepository(), DeviceRepository {

    /**
     * 刷新设备基本信息的时间戳（保留现有 code 和 version）
     */
    override suspend fun updateBasicInfoTimestamp(address: String): Result<Unit> =
        withContext(ioDispatcher) {
            // DAO exceptions are caught and returned as Result.failure, so callers never see a
            // thrown database error.
            try {
                val timestamp = System.currentTimeMillis()
                // Existing code and version are read and written back unchanged, so only updateAt
                // moves. If no device exists, both pass as null.
                val device = deviceDao.getDeviceByAddress(address)
                deviceDao.updateBasicInfo(
                    address,
                    device?.code,
                    device?.version,
                    timestamp
                )
                Timber.d("更新设备版本信息时间戳:[$address] code=${device?.code},version=${device?.version},updateAt=$timestamp")
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "更新设备版本信息时间戳失败: $address")
                Result.failure(e)
            }
        }

    /**
     * 更新设备基本信息版本号
     */
    override suspend fun updateBasicInfo(
        address: String,
        otaCode: String,
        version: String,
    ): Result<Unit> = withContext(ioDispatcher) {
        try {
            // Version fields and timestamp are written in one call, so updateAt always matches the
            // newest code and version.
            val now = System.currentTimeMillis()
            deviceDao.updateBasicInfo(address, otaCode, version, now)
            Timber.d("更新设备版本信息: [$address] code=$otaCode,version=$version,time=$now")
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "更新设备基本信息失败: $address")
            Result.failure(e)
        }
    }

    /**
     * 删除设备记录（包括关联数据）
     */
    override suspend fun deleteDeviceRecord(address: String): Result<Unit> = withContext(ioDispatcher) {
        try {
            // An unknown address is reported as a failure, not treated as an already-deleted
            // success.
            val device = deviceDao.getDeviceByAddress(address)
                ?: return@withContext Result.failure(IllegalArgumentException("设备不存在: $address"))
            // Child rows go first: product links, feature-group links, feature states and battery
            // records are removed before the device row itself, so nothing keyed by this address
            // outlives it. These deletes are separate calls, so a failure partway leaves some
            // children already gone while the device remains.
            spDeviceDao.deleteDeviceProductLink(address)
            spDeviceDao.deleteDeviceFeatureGroupLinks(address)
            spDeviceDao.deleteDeviceFeatureStates(address)
            batteryDao.deleteBatteryByDevice(address)
            deviceDao.deleteDevice(device)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "删除设备失败: $address")
            Result.failure(e)
        }
    }
}
