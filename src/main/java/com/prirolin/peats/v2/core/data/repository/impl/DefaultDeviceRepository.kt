package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.dao.toDomain
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.NetworkDataSource
import jakarta.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.json.Json

@Singleton
internal class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val spDeviceDao: SpDeviceDao,
    private val productDao: ProductDao,
    private val featureDao: FeatureDao,
    private val batteryDao: BatteryDao,
    private val networkDataSource: NetworkDataSource,
    private val bluetoothRepository: BluetoothRepository,
    private val json: Json,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseRepository(), DeviceRepository {

    /**
     * 获取所有设备的Flow[SpDevice]
     *
     */
    override fun getAllDevices(): Flow<List<SpDevice>> {
        // The list is re-emitted whenever either the device table or the latest battery record
        // changes; product and feature data are read only at that moment.
        return combine(
            deviceDao.getAllDevices(),
            batteryDao.getLatestBattery(),
        ) { deviceEntities, batteryEntity ->
            deviceEntities.map {
                // 已连接时使用最新电量记录，否则按设备地址查询
                val battery = if (it.connected && batteryEntity != null) {
                    // A connected device takes the newest battery record overall, whatever device
                    // wrote it; this rests on only one device being connected at a time.
                    batteryEntity.toDomain()
                } else {
                    // Disconnected devices, or any device while no battery record exists, fall
                    // back to that device's own newest record, which may be null.
                    batteryDao.getLatestBatteryByDevice(it.address)?.toDomain()
                }
                val product = spDeviceDao.getDeviceProduct(it.address)?.toDomain()
                // Feature states are queried again for every group; the resulting map is keyed by
                // featureId, so a repeated featureId keeps only the last state.
                val spFeatureGroup = spDeviceDao.getDeviceFeatureGroups(it.address).map { spFeatureGroupEntity ->
                    spFeatureGroupEntity.group.toDomain(
                        spFeatureGroupEntity.features,
                        spDeviceDao.getDeviceFeatureStates(it.address)
                            .associate { spFeatureStateEntity ->
                                spFeatureStateEntity.featureId to spFeatureStateEntity.toDomain()
                            },
                    )
                }
                // Battery and product may be null here; the feature group list may be empty.
                it.toDomain(battery, product, spFeatureGroup)
            }
        }
    }

}
