package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.CacheStats
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val spDeviceDao: SpDeviceDao,
    private val productDao: ProductDao,
    private val featureDao: FeatureDao,
    private val ioDispatcher: CoroutineDispatcher,
) : DeviceRepository, BaseRepository() {

    override suspend fun clearAllCache(): Result<Unit> {
        return withContext(ioDispatcher) {
            try {
                // 逐个清除设备缓存（忽略单个设备的结果）
                val devices = deviceDao.getAllDevices().first()
                // A failure inside clearDeviceCache is not checked here; only an exception reaches
                // the catch below.
                for (device in devices) {
                    clearDeviceCache(device.address)
                }

                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "清除所有缓存失败")
                Result.failure(e)
            }
        }
    }

    override suspend fun clearAllDeviceRecords() {
        TODO("Not yet implemented")
    }

    /**
     * Any DAO exception propagates to the caller, unlike clearAllCache.
     */
    override suspend fun getCacheStats(): CacheStats {
        return withContext(ioDispatcher) {
            val deviceCount = deviceDao.getAllDevices().first().size
            val productCount = productDao.getAllProducts().first().size
            val featureGroupCount = featureDao.getAllFeatureGroups().first().size
            // Feature groups are fetched a second time and each is counted with its nested
            // features, so this can differ from featureGroupCount.
            val featureItemCount = featureDao.getAllFeatureGroups().first().sumOf { group ->
                countFeaturesRecursively(group)
            }
            // Runs one state query per device, so cost grows with the device count; an empty
            // device list yields 0.
            val featureStateCount = deviceDao.getAllDevices().first().sumOf { device ->
                spDeviceDao.getDeviceFeatureStates(device.address).size
            }

            CacheStats(
                deviceCount = deviceCount,
                productCount = productCount,
                featureGroupCount = featureGroupCount,
                featureItemCount = featureItemCount,
                featureStateCount = featureStateCount,
                totalSize = ((deviceCount * 500) + (productCount * 2000) + (featureGroupCount * 200) + (featureItemCount * 1000) + (featureStateCount * 100)).toLong()
            )
        }
    }
}
