package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.FeatureGroupWithFeatures
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultDeviceRepository @Inject constructor(
    internal val deviceDao: DeviceDao,
    private val featureDao: FeatureDao,
    internal val batteryDao: BatteryDao,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    /**
     * Runs on the injected dispatcher so the DAO reads stay off the caller's thread. Any exception
     * becomes Result.failure instead of propagating. No connected device also fails, with
     * IllegalStateException.
     */
    override suspend fun getCurrentConnectedDevice(): Result<SpDevice> = withContext(ioDispatcher) {
        try {
            // 获取当前连接的设备实体
            val deviceEntity = deviceDao.getConnectedDevice().first()
                ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))

            // 一次性获取所有相关数据
            val battery = batteryDao.getLatestBatteryByDevice(deviceEntity.address)?.toDomain()
            // Battery may be null when no reading exists for this address; the mapping still
            // proceeds.
            val product = getDeviceProduct(deviceEntity.address)
            val featureGroups = getDeviceFeatureGroups(deviceEntity.address)

            Result.success(deviceEntity.toDomain(battery, product, featureGroups))
        } catch (e: Exception) {
            Timber.e(e, "获取当前连接设备失败")
            Result.failure(e)
        }
    }

    /**
     * 计算功能组下的功能及其子功能、孙功能的数量
     */
    private suspend fun countFeaturesRecursively(group: FeatureGroupWithFeatures): Int {
        // 初始数量为该组下的功能数
        var count = group.features.size

        // 计算子功能的数量
        group.features.forEach { feature ->
            val childFeatures = featureDao.getChildFeatures(feature.id)
            count += childFeatures.size

            // 再计算孙功能的数量
            childFeatures.forEach { childFeature ->
                count += featureDao.getChildFeatures(childFeature.id).size
            }
        }

        // Counts three levels only: features, their children and grandchildren; deeper descendants
        // are not included. Example: 2 features with 3 children each, each child having 1 child,
        // gives 2+6+6 = 14.
        return count
    }
}
