package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.dao.toDomain
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

/**
 * Builds domain devices from the stored device, its battery, product and feature groups.
 */
@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val spDeviceDao: SpDeviceDao,
    private val batteryDao: BatteryDao,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseRepository(), DeviceRepository {

    /**
     * Every DAO call runs on ioDispatcher, so callers may invoke this from the main thread.
     */
    override suspend fun getDeviceByAddress(address: String): SpDevice? =
        withContext(ioDispatcher) {
            val deviceEntity = deviceDao.getDeviceByAddress(address)
            // An unknown address returns null before any battery, product or feature query runs.
            if (deviceEntity == null) return@withContext null

            // Battery and product may each be null; the device is still built from whatever is
            // found.
            val batteryEntity = batteryDao.getLatestBatteryByDevice(address)?.toDomain()
            val productEntity = spDeviceDao.getDeviceProduct(address)?.toDomain()
            // The feature-state query runs once per group with the same address, so each group
            // gets the full state map for the device; N groups mean N identical queries.
            val featureGroups = spDeviceDao.getDeviceFeatureGroups(address).map { groupData ->
                val featureStates = spDeviceDao.getDeviceFeatureStates(address).associate {
                    it.featureId to it.toDomain()
                }
                groupData.group.toDomain(groupData.features, featureStates)
            }

            deviceEntity.toDomain(batteryEntity, productEntity, featureGroups)
        }

    /**
     * Emits again whenever the connected device row or the global latest battery changes; product
     * and feature groups are read once per emission and are not observed.
     */
    override fun getConnectedDevice(): Flow<SpDevice?> =
        deviceDao.getConnectedDevice().combine(batteryDao.getLatestBattery()) { deviceEntity, batteryEntity ->
            if (deviceEntity == null) return@combine null

            // Fall back to the device's own latest battery when the global latest one is missing
            val battery = batteryEntity?.toDomain()
                ?: batteryDao.getLatestBatteryByDevice(deviceEntity.address)?.toDomain()
            val product = spDeviceDao.getDeviceProduct(deviceEntity.address)?.toDomain()
            val featureGroups = spDeviceDao.getDeviceFeatureGroups(deviceEntity.address).map { groupData ->
                val featureStates = spDeviceDao.getDeviceFeatureStates(deviceEntity.address)
                    .associate { it.featureId to it.toDomain() }
                groupData.group.toDomain(groupData.features, featureStates)
            }

            deviceEntity.toDomain(battery, product, featureGroups)
        }
}
