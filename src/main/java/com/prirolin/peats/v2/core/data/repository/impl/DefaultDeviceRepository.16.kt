package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val spDeviceDao: SpDeviceDao,
    private val batteryDao: BatteryDao,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseRepository(), DeviceRepository {

    override suspend fun syncDeviceConfiguration(deviceAddress: String, otaCode: String, version: String
        , forceUpdate: Boolean
    ): Result<Unit> =
        withContext(ioDispatcher) {
            // forceUpdate comes first here, unlike in this method's own parameter list.
            syncDeviceConfigurationWork(forceUpdate, deviceAddress, otaCode, version)
        }

    override suspend fun checkConfigurationUpdate(deviceAddress: String, otaCode: String, version: String
    ):
            Boolean =
        withContext(ioDispatcher) {
            // 检查版本号是否变化
            val device = deviceDao.getDeviceByAddress(deviceAddress)
            // An unknown device or a changed OTA code or version means an update is needed, so the
            // configuration tables are not checked in that case.
            if (device == null || device.code != otaCode || device.version != version) {
                return@withContext true
            }

            // 检查配置是否完整
            val hasProduct = spDeviceDao.getDeviceProduct(deviceAddress) != null

            // 如果缺少配置，需要更新
            !hasProduct || spDeviceDao.getDeviceFeatureGroups(deviceAddress).isEmpty()
        }

    override suspend fun cleanupExpiredData(maxAge: Long): Result<Int> = withContext(ioDispatcher)
    {
        try {
            // The time is read once, so every device is measured against the same instant.
            val currentTime = System.currentTimeMillis()
            var deletedCount = 0

            // 1. 获取所有设备
            val allDevices = deviceDao.getAllDevices().first()

            // 2. 删除超过指定时长未连接的设备
            allDevices.forEach { device ->
                if (currentTime - device.lastConnectedAt > maxAge && !device.connected) {
                    // A device is removed only when it is disconnected and its last connection is
                    // more than maxAge milliseconds old. For example, with maxAge 86400000 a
                    // device last seen 25 hours ago is removed.
                    deleteDeviceRecord(device.address)
                    deletedCount++
                }
            }

            // The count is the number of devices removed, not the number of rows removed.
            Result.success(deletedCount)
        } catch (e: Exception) {
            Timber.e(e, "清理过期数据失败")
            Result.failure(e)
        }
    }

    override suspend fun clearDeviceCache(deviceAddress: String): Result<Unit> = withContext(ioDispatcher)
    {
        // The three clears run one after another, so if a later one throws, the earlier ones stay
        // done.
        try {
            // 清除功能状态
            spDeviceDao.deleteDeviceFeatureStates(deviceAddress)

            // 清除电池信息
            batteryDao.deleteBatteryByDevice(deviceAddress)

            // 清除当前激活的均衡器
            deviceDao.updateActiveEqId(deviceAddress, "")

            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "清除设备缓存失败: $deviceAddress")
            Result.failure(e)
        }
    }

}
