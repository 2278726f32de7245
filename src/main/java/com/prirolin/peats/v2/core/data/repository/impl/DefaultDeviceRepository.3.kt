package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.dao.toDomain
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.database.model.toEntity
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Device repository; database work runs on the I/O dispatcher.
 */
@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao, // 注入原始的deviceDao用于其他操作
    private val spDeviceDao: SpDeviceDao,
    private val batteryDao: BatteryDao,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    override suspend fun getCompleteDevice(deviceAddress: String): SpDevice? = withContext(ioDispatcher) {
        // 直接使用SpDeviceDao获取完整的设备数据
        val completeDeviceData = spDeviceDao.getCompleteDevice(deviceAddress)
        
        // 如果没有找到设备，返回null
        if (completeDeviceData == null) {
            // A missing device yields null instead of a failure, unlike the Result-returning
            // methods.
            return@withContext null
        }
        
        // 将电池和产品实体转换为领域模型
        val device = completeDeviceData.device
        // Battery and product are optional; a missing relation passes null to the domain mapping.
        val battery = completeDeviceData.battery?.toDomain()
        val product = completeDeviceData.product?.toDomain()
        
        // 转换每个特性组，并为其加载设备的特性状态
        val featureGroups = completeDeviceData.featureGroups.map { groupEntity ->
            val group = groupEntity.group
            val features = groupEntity.features
            
            // 获取功能状态
            val featureStates = spDeviceDao.getDeviceFeatureStates(deviceAddress)
            val featureStatesMap = featureStates.associate { state ->
                state.featureId to state.toDomain()
            }
            
            group.toDomain(features, featureStatesMap)
        }
        
        // 合并所有数据
        device.toDomain(battery, product, featureGroups)
    }

    override suspend fun saveDevice(device: SpDevice): Result<Unit> = withContext(ioDispatcher) {
        try {
            // 保存设备信息，保留现有的activeEqId
            val existingDevice = deviceDao.getConnectedDevice().first()
            // activeEqId is taken from the currently connected device, not from the device being
            // saved, so any activeEqId on the argument is overwritten; with no connected device it
            // becomes an empty string.
            val deviceToSave = device.copy(
                activeEqId = existingDevice?.activeEqId ?: ""
            )
            // The device row is written before the battery so the battery is stored under the same
            // address afterwards.
            deviceDao.insertDevice(deviceToSave.toEntity())
            
            // 保存电池信息
            device.battery?.let { battery ->
                batteryDao.insertBattery(battery.toEntity(device.address))
            }
            
            Result.success(Unit)
        } catch (e: Exception) {
            // Errors are logged with the address and returned as a failure rather than thrown to
            // the caller.
            Timber.e(e, "保存设备信息失败: ${device.address}")
            Result.failure(e)
        }
    }

    override suspend fun updateDeviceConnectionState(address: String, connected: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                // Failures here are returned without logging.
                deviceDao.updateConnectionState(address, connected)
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
}
