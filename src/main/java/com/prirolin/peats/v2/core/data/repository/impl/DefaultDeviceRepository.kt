/*
 * Implements the device repository on top of local DAOs, a network source and a Bluetooth
 * repository. Stored device rows are joined with their latest battery, linked product, linked
 * feature groups and per-device feature states to build SpDevice values, either as Flows that
 * re-emit on table changes or as one-shot suspend reads. Products and feature trees are fetched
 * from the network on a local miss, mapped to domain models, written back and linked to the
 * device. Feature commands go out through the Bluetooth repository and the resulting state is
 * cached per device and feature. Suspend methods run their DAO work on the injected I/O
 * dispatcher, and most log errors and return them as Result.failure.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.CacheStats
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.util.cmdToBytes
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.FeatureGroupWithFeatures
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.ProductWithColors
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.dao.toDomain
import com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef
import com.prirolin.peats.v2.core.database.model.FeatureEntity
import com.prirolin.peats.v2.core.database.model.FeatureGroupEntity
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.database.model.toEntity
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.ColorOption
import com.prirolin.peats.v2.core.model.data.DeviceColor
import com.prirolin.peats.v2.core.model.data.DisplayPage
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureCommand
import com.prirolin.peats.v2.core.model.data.FeatureGroup
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.FeatureStyleType
import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.model.data.ProductImages
import com.prirolin.peats.v2.core.model.data.ProductType
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.response.FeaturesData
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Holds no mutable fields of its own. Every read and write goes through the injected DAOs, network
 * source and Bluetooth repository, so the single instance shares only what is in the database.
 */
@Singleton
internal class DefaultDeviceRepository @Inject constructor(
    internal val deviceDao: DeviceDao,
    internal val spDeviceDao: SpDeviceDao,
    private val productDao: ProductDao,
    private val featureDao: FeatureDao,
    internal val batteryDao: BatteryDao,
    internal val networkDataSource: NetworkDataSource,
    internal val bluetoothRepository: BluetoothRepository,
    private val json: Json,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseRepository(), DeviceRepository {

    /**
     * 获取所有设备的Flow[SpDevice]
     *
     */
    override fun getAllDevices(): Flow<List<SpDevice>> {
        // Re-emits the whole list whenever either the device-table flow or the latest-battery flow
        // emits. Product, feature-group and feature-state rows are read inside the transform, so a
        // change to those tables alone does not trigger a new emission.
        return combine(
            deviceDao.getAllDevices(),
            batteryDao.getLatestBattery(),
        ) { deviceEntities, batteryEntity ->
            deviceEntities.map {
                // 已连接时使用最新电量记录，否则按设备地址查询
                val battery = if (it.connected && batteryEntity != null) {
                    // The newest battery row overall is used for any device flagged connected. A
                    // disconnected device, or a missing global record, falls back to that device's
                    // own latest row.
                    batteryEntity.toDomain()
                } else {
                    batteryDao.getLatestBatteryByDevice(it.address)?.toDomain()
                }
                val product = spDeviceDao.getDeviceProduct(it.address)?.toDomain()
                // Feature states are queried again for every group. Each group receives the
                // device's full state map keyed by feature id.
                val spFeatureGroup = spDeviceDao.getDeviceFeatureGroups(it.address).map { spFeatureGroupEntity ->
                    spFeatureGroupEntity.group.toDomain(
                        spFeatureGroupEntity.features,
                        spDeviceDao.getDeviceFeatureStates(it.address)
                            .associate { spFeatureStateEntity ->
                                spFeatureStateEntity.featureId to spFeatureStateEntity.toDomain()
                            },
                    )
                }
                it.toDomain(battery, product, spFeatureGroup)
            }
        }
    }

    // Builds domain devices from the stored device, its battery, product and feature groups.
    override suspend fun getDeviceByAddress(address: String): SpDevice? =
        withContext(ioDispatcher) {
            val deviceEntity = deviceDao.getDeviceByAddress(address)
            // Returns null without reading any other table when no device row exists for the
            // address.
            if (deviceEntity == null) return@withContext null

            val batteryEntity = batteryDao.getLatestBatteryByDevice(address)?.toDomain()
            val productEntity = spDeviceDao.getDeviceProduct(address)?.toDomain()
            // The state map is rebuilt for each group here. Every rebuild yields the same map,
            // because the query depends only on the address.
            val featureGroups = spDeviceDao.getDeviceFeatureGroups(address).map { groupData ->
                val featureStates = spDeviceDao.getDeviceFeatureStates(address).associate {
                    it.featureId to it.toDomain()
                }
                groupData.group.toDomain(groupData.features, featureStates)
            }

            deviceEntity.toDomain(batteryEntity, productEntity, featureGroups)
        }

    /**
     * Emits null while no stored device is flagged connected. Like getAllDevices, it re-emits only
     * when the connected-device or latest-battery flow changes; product and feature data are read
     * at that moment.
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

    // Device repository; database work runs on the I/O dispatcher.
    override suspend fun getCompleteDevice(deviceAddress: String): SpDevice? = withContext(ioDispatcher) {
        // 直接使用SpDeviceDao获取完整的设备数据
        val completeDeviceData = spDeviceDao.getCompleteDevice(deviceAddress)
        
        // 如果没有找到设备，返回null
        if (completeDeviceData == null) {
            return@withContext null
        }
        
        // 将电池和产品实体转换为领域模型
        val device = completeDeviceData.device
        // Battery and product come from the one composite query. Feature states are still fetched
        // separately for each group below.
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

    /**
     * Writes the device row first and the battery second, as two separate DAO calls. If the
     * battery insert throws, the device row stays written and the method returns failure. A null
     * battery leaves existing battery rows untouched.
     */
    override suspend fun saveDevice(device: SpDevice): Result<Unit> = withContext(ioDispatcher) {
        try {
            // 保存设备信息，保留现有的activeEqId
            val existingDevice = deviceDao.getDeviceByAddress(device.address)
            // activeEqId is taken from the stored row of the device being saved, so any activeEqId
            // on the argument is overwritten; with no stored row it becomes an empty string.
            val deviceToSave = device.copy(
                activeEqId = existingDevice?.activeEqId ?: ""
            )
            deviceDao.insertDevice(deviceToSave.toEntity())
            
            // 保存电池信息
            device.battery?.let { battery ->
                batteryDao.insertBattery(battery.toEntity(device.address))
            }
            
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "保存设备信息失败: ${device.address}")
            Result.failure(e)
        }
    }

    override suspend fun updateDeviceConnectionState(address: String, connected: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            // Runs the connection-state update block with this repository and the address, and
            // returns whatever Result that block produces.
            UpdateDeviceConnectionStateBlock(connected, this@DefaultDeviceRepository, address).invoke()
        }

    /**
     * 刷新设备基本信息的时间戳（保留现有 code 和 version）
     */
    override suspend fun updateBasicInfoTimestamp(address: String): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                val timestamp = System.currentTimeMillis()
                val device = deviceDao.getDeviceByAddress(address)
                // Writes back the stored code and version unchanged, so only the timestamp moves.
                // If no row exists for the address, both are passed as null.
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
            val now = System.currentTimeMillis()
            // Unlike updateBasicInfoTimestamp, this overwrites code and version with the given
            // values and stamps the current time in milliseconds.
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
            // A missing device is a failure here, not a no-op, and nothing is deleted in that
            // case.
            val device = deviceDao.getDeviceByAddress(address)
                ?: return@withContext Result.failure(IllegalArgumentException("设备不存在: $address"))
            // The product link, feature-group links, feature states and battery rows for the
            // address are removed before the device row itself. Each removal is its own DAO call,
            // so an exception midway leaves the earlier deletions done and the device row still in
            // place.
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

    override suspend fun updateChipType(chipType: String, deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        // Delegates to the chip-type update block with the address, this repository and the new
        // chip type, and returns its Result.
        UpdateChipTypeBlock(deviceAddress, this@DefaultDeviceRepository, chipType).invoke()
    }

    // The flag is written for the device at deviceAddress.
    override suspend fun setOtaUpgrading(upgrading: Boolean, deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        try {
            deviceDao.updateOtaUpgrading(deviceAddress, upgrading)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "设置OTA升级状态失败: $deviceAddress, 升级状态: $upgrading")
            Result.failure(e)
        }
    }

    override suspend fun setReconnectFlag(needReconnect: Boolean, deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        try {
            deviceDao.getConnectedDevice().first()?.address?.let {
                deviceDao.updateReconnectFlag(it, needReconnect)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "设置重连标志失败: $deviceAddress, 重连标志: $needReconnect")
            Result.failure(e)
        }
    }

    override suspend fun updateActiveEqId(eqId: String, deviceAddress: String?): Result<Unit> = withContext(ioDispatcher) {
        try {
            deviceDao.getConnectedDevice().first()?.address?.let {
                deviceDao.updateActiveEqId(it, eqId)
            } ?: throw IllegalArgumentException("设备不存在: $deviceAddress")
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "更新激活的EQ ID失败: $deviceAddress, EQ ID: $eqId")
            Result.failure(e)
        }
    }

    override suspend fun updateDeviceStatus(
        deviceAddress: String,
        chipType: String?,
        otaUpgrading: Boolean?,
        reconnect: Boolean?,
        activeEqId: String?
    ): Result<Unit> = withContext(ioDispatcher) {
        // Fails when no row exists. Otherwise a single DAO call writes all four status fields
        // together.
        try {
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

    /**
     * Only the latest battery is attached. Product and feature groups aren't loaded for these
     * lists.
     */
    override suspend fun getUpgradingDevices(): List<SpDevice> = withContext(ioDispatcher) {
        deviceDao.getUpgradingDevices().map { device ->
            val battery = batteryDao.getLatestBatteryByDevice(device.address)
            device.toDomain(battery?.toDomain())
        }
    }

    /**
     * Same shape as getUpgradingDevices, applied to devices returned by the reconnect query.
     */
    override suspend fun getReconnectDevices(): List<SpDevice> = withContext(ioDispatcher) {
        deviceDao.getReconnectDevices().map { device ->
            val battery = batteryDao.getLatestBatteryByDevice(device.address)
            device.toDomain(battery?.toDomain())
        }
    }

    override suspend fun isDeviceUpgrading(deviceAddress: String): Boolean = withContext(ioDispatcher) {
        val device = deviceDao.getDeviceByAddress(deviceAddress)
        // An unknown address reads as not upgrading, because the null row compares unequal to
        // true.
        device?.otaUpgrading == true
    }

    override suspend fun updateBattery(deviceAddress: String, battery: Battery?): Result<Unit> {
        return withContext(ioDispatcher) {
            // Exceptions from the insert become Result.failure instead of propagating to the
            // caller. A null battery has nothing to store.
            battery?.let { UpdateBattery(it, deviceAddress, this@DefaultDeviceRepository).invoke() } ?: Result.success(Unit)
        }
    }

    override suspend fun getDeviceBattery(deviceAddress: String): Battery? {
        return withContext(ioDispatcher) {
            // Null when no battery row exists for the address.
            batteryDao.getLatestBatteryByDevice(deviceAddress)?.toDomain()
        }
    }

    override suspend fun fetchAndSaveDeviceProduct(deviceAddress: String, otaCode: String): Result<Product> {
        return withContext(ioDispatcher) {
            try {
                // Looks the product up locally by OTA code first and calls the network only on a
                // miss. Either way the device is then linked to the product's id and the product
                // is returned.
                val existingProduct = findProductByOtaCode(otaCode)

                if (existingProduct != null) {
                    linkDeviceToProduct(deviceAddress, existingProduct.id)
                    Result.success(existingProduct)
                } else {
                    // Any network or mapping exception lands in the catch below and becomes
                    // Result.failure. That includes an unrecognised colour code thrown from
                    // mapProductDataToProduct. Nothing is written to the database before the
                    // mapping succeeds.
                    val networkProduct = networkDataSource.getProductByFirmware(otaCode)
                    val newProduct = mapProductDataToProduct(networkProduct)

                    // 保存新产品到本地数据库
                    val insertProduct = newProduct.toEntity()
                    // The product row is inserted before its colour options, and each option is
                    // tagged with the product id taken from the network data.
                    productDao.insertProduct(insertProduct)
                    productDao.insertColorOptions(newProduct.colorOptions.map { it.toEntity(newProduct.id) })

                    linkDeviceToProduct(deviceAddress, newProduct.id)

                    Result.success(newProduct)
                }
            } catch (e: Exception) {
                Timber.e(e, "获取并保存设备产品信息失败: $deviceAddress, OTA代码: $otaCode")
                Result.failure(e)
            }
        }
    }

    /**
     * Maps the network DTO to the domain Product without touching storage. String flags compare
     * against "1", so "1" becomes true and any other value, such as "0" or "true", becomes false.
     */
    private fun mapProductDataToProduct(productData: ProductData): Product {
        // Each colour's operation image is set to an empty string. DeviceColor.fromCode is
        // asserted non-null, so a colour code it does not recognise throws NullPointerException.
        val colorOptions = productData.colorList.map { colorData ->
            ColorOption(
                id = colorData.id,
                colorCode = DeviceColor.fromCode(colorData.colorCode)!!,
                images = ProductImages(
                    productImage = colorData.productImage,
                    leftImage = colorData.leftImage,
                    rightImage = colorData.rightImage,
                    operationImage = ""
                ),
                doudiStatus = colorData.doudiStatus == "1"
            )
        }

        return Product(
            id = productData.id,
            name = productData.productName,
            otaCode = productData.otaCode,
            brandName = productData.brandName,
            type = ProductType.fromValue(productData.type),
            isNew = productData.isNew == "1",
            images = ProductImages(
                productImage = productData.productImage,
                leftImage = productData.leftImage,
                rightImage = productData.rightImage,
                operationImage = productData.operationImage ?: ""
            ),
            colorOptions = colorOptions,
            connectSteps = productData.connectStepList,
            productUrls = try {
                 // Expects a JSON array of objects with "key" and "value" entries, so
                 // [{"key":"manual","value":"u1"}] becomes mapOf("manual" to "u1"). Text that
                 // doesn't decode, or an entry lacking either key, throws, and the whole map falls
                 // back to empty.
                 json.decodeFromString<List<Map<String, String>>>(productData.productUrl.toString())
                    .associate { it["key"]!! to it["value"]!! }
            } catch (e: Exception) {
                emptyMap()
            },
            specificationUrl = productData.specificationUrl,
            description = productData.description
        )
    }

    /**
     * Reads only the linked product for the address and returns null when no link exists.
     */
    override suspend fun getDeviceProduct(deviceAddress: String): Product? = withContext(ioDispatcher) {
        spDeviceDao.getDeviceProduct(deviceAddress)?.toDomain()
    }

    override suspend fun linkDeviceToProduct(deviceAddress: String, productId: Long): Result<Unit> = withContext(ioDispatcher) {
        // Delegates to linkDeviceToProductAction and returns its Result unchanged.
        linkDeviceToProductAction(deviceAddress, productId)
    }

    override suspend fun getProductColors(productId: Long): List<ColorOption> = withContext(ioDispatcher) {
        productDao.getColorOptionsByProduct(productId).map { it.toDomain() }
    }

    /**
     * Public entry to the same local lookup that fetchAndSaveDeviceProduct uses. It never calls
     * the network.
     */
    override suspend fun getProductByOtaCode(otaCode: String): Product? = findProductByOtaCode(otaCode)

    private suspend fun findProductByOtaCode(otaCode: String): Product? = withContext(ioDispatcher) {
        // Null when no product row has this OTA code. Otherwise the colour rows are loaded by the
        // product's id and joined in memory.
        val productEntity = productDao.getProductByOtaCode(otaCode) ?: return@withContext null
        val colors = productDao.getColorOptionsByProduct(productEntity.id)
        ProductWithColors(product = productEntity, colorOptions = colors).toDomain()
    }

    override suspend fun fetchAndSaveDeviceFeatures(deviceAddress: String, otaCode: String, version: String): Result<List<FeatureGroup>> =
        withContext(ioDispatcher) {
            // Delegates to fetchAndSaveDeviceFeaturesAction on the I/O dispatcher and returns its
            // Result.
            fetchAndSaveDeviceFeaturesAction(deviceAddress, otaCode, version)
        }

    /**
     * 递归保存功能组和功能到数据库
     */
    internal suspend fun saveFeatureGroups(featureGroups: List<FeatureGroup>) {
        // Group rows are inserted before any feature rows. Features from every group, at any
        // depth, are then flattened into one list, so a single insert covers the whole tree.
        featureDao.insertFeatureGroups(featureGroups.map { it.toEntity() })

        val allFeatures = mutableListOf<Feature>()
        featureGroups.forEach { group ->
            collectFeaturesRecursively(group.features, allFeatures)
        }
        featureDao.insertFeatures(allFeatures.map { it.toEntity() })
    }

    // 递归收集所有功能（包括子功能）
    private fun collectFeaturesRecursively(features: List<Feature>, result: MutableList<Feature>) {
        // Walks depth-first with each parent before its children, so features A (children B, C)
        // and D yield A, B, C, D. The result list is appended to in place and is shared across the
        // calls for all groups.
        features.forEach { feature ->
            result.add(feature)
            // 递归处理子功能
            if (!feature.children.isNullOrEmpty()) {
                feature.children?.let { collectFeaturesRecursively(it, result) }
            }
        }
    }

    /**
     * 映射 FeaturesData 到 FeatureGroup 列表
     */
    internal fun mapFeaturesDataToFeatureGroups(featuresData: FeaturesData): List<FeatureGroup> {
        // Top-level features in each group get a null parentId, and nested ones get their parent's
        // id from mapToFeature. Nothing is written to the database here.
        return featuresData.functionResponses.map { functionGroup ->
            FeatureGroup(
                id = functionGroup.groupId,
                name = functionGroup.groupName,
                orderValue = functionGroup.orderValue,
                features = functionGroup.funcResponseList.map { func ->
                    mapToFeature(func, null)
                }
            )
        }
    }

    /**
     * 将接口返回的对象（Map 或普通对象）映射为领域模型，并递归映射子功能
     */
    private fun mapToFeature(funcResponse: Any, parentId: Long?): Feature {
        // Each field is read by name and cast, and a value of a different type counts as absent.
        // For example, an id held as an Int rather than a Long becomes 0L. A missing styleType or
        // displayPage defaults to "0" or "1".
        val id = getPropertyValue(funcResponse, "id") as? Long ?: 0L
        val code = getPropertyValue(funcResponse, "code") as? String ?: ""
        val funName = getPropertyValue(funcResponse, "funName") as? String ?: ""
        val groupId = getPropertyValue(funcResponse, "groupId") as? String ?: ""
        val icon = getPropertyValue(funcResponse, "icon") as? String
        val route = getPropertyValue(funcResponse, "route") as? String
        val styleType = getPropertyValue(funcResponse, "styleType") as? String ?: "0"
        val displayPage = getPropertyValue(funcResponse, "displayPage") as? String ?: "1"
        val commandString = getPropertyValue(funcResponse, "command") as? String
        val orderValue = getPropertyValue(funcResponse, "orderValue") as? Int ?: 0

        // An empty or unparseable command string leaves command null, and a parse failure is only
        // logged at warning level.
        val command = if (!commandString.isNullOrEmpty()) {
            try {
                json.decodeFromString<FeatureCommand>(commandString)
            } catch (e: Exception) {
                Timber.w(e, "解析command字符串失败: $commandString")
                null
            }
        } else {
            null
        }

        // 递归映射子功能，子功能的 parentId 为当前功能的 id
        val children = (getPropertyValue(funcResponse, "children") as? List<*>)?.mapNotNull { child ->
            child?.let { mapToFeature(it, id) }
        } ?: emptyList()

        // Children are mapped recursively with this feature's id as their parentId, and null
        // entries in the list are dropped. currentState is always left null by this mapping.
        return Feature(
            id = id,
            code = code,
            name = funName,
            groupId = groupId,
            parentId = parentId,
            icon = icon,
            route = route,
            styleType = FeatureStyleType.fromValue(styleType),
            displayPage = DisplayPage.fromValue(displayPage),
            command = command,
            currentState = null,
            orderValue = orderValue,
            children = children
        )
    }

    /**
     * 读取属性值：Map 按键读取，其他对象通过反射读取同名字段，失败时返回 null
     */
    private fun getPropertyValue(obj: Any, propertyName: String): Any? {
        // Maps are read by key. Other objects are read by reflection on a field declared directly
        // on their own class, so an inherited field, a missing field or any reflection error
        // yields null.
        if (obj is Map<*, *>) {
            return obj[propertyName]
        }
        return try {
            val field = obj.javaClass.getDeclaredField(propertyName)
            field.isAccessible = true
            field.get(obj)
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getDeviceFeatureGroups(deviceAddress: String): List<FeatureGroup> = withContext(ioDispatcher) {
        val featureGroups = spDeviceDao.getDeviceFeatureGroups(deviceAddress)
        // The device's states are loaded once, and the same map is passed to every group.
        val deviceFeatureStates = spDeviceDao.getDeviceFeatureStates(deviceAddress).associate {
            it.featureId to it.toDomain()
        }
        return@withContext featureGroups.map { it.group.toDomain(it.features, deviceFeatureStates) }
    }

    override suspend fun getFeatureById(featureId: Long): Feature? = withContext(ioDispatcher) {
        // Any stored feature, syncable or not; its state is not needed here, so no device's state
        // is joined.
        val featureEntity =
            featureDao.getFeatureWithState("", featureId)?.feature ?: return@withContext null
        // Children and every deeper level are then loaded through mapFeatureEntityToFeature, with
        // one query per node.
        val childEntities = featureDao.getChildFeatures(featureId)
        return@withContext mapFeatureEntityToFeature(featureEntity, childEntities)
    }

    /**
     * 将数据库实体映射为领域模型，并递归加载子功能
     */
    private suspend fun mapFeatureEntityToFeature(
        featureEntity: FeatureEntity,
        childEntities: List<FeatureEntity> = emptyList()
    ): Feature {
        // A stored command that fails to decode is dropped without logging, leaving command null.
        val command = featureEntity.command?.let { commandString ->
            try {
                json.decodeFromString<FeatureCommand>(commandString)
            } catch (e: Exception) {
                null
            }
        }

        // 递归映射子功能
        val childFeatures = childEntities.map { childEntity ->
            val grandChildEntities = featureDao.getChildFeatures(childEntity.id)
            // Each child's own children are queried before it is mapped. The recursion therefore
            // walks the whole subtree, issuing one getChildFeatures query per node.
            mapFeatureEntityToFeature(childEntity, grandChildEntities)
        }

        return Feature(
            id = featureEntity.id,
            code = featureEntity.code,
            name = featureEntity.name,
            groupId = featureEntity.groupId,
            parentId = featureEntity.parentId,
            icon = featureEntity.icon,
            route = featureEntity.route,
            styleType = FeatureStyleType.fromValue(featureEntity.styleType),
            displayPage = DisplayPage.fromValue(featureEntity.displayPage),
            command = command,
            currentState = null,
            orderValue = featureEntity.orderValue,
            children = childFeatures
        )
    }

    // Loads features and maps each loaded entity together with its direct children.
    override suspend fun getFeaturesInGroup(groupId: String): List<Feature> = withContext(ioDispatcher) {
        // Beyond the direct children passed in, mapFeatureEntityToFeature loads deeper levels
        // itself, so each root comes back with its full subtree.
        featureDao.getRootFeatures(groupId = groupId).map { featureEntity ->
            val childFeatureEntities = featureDao.getChildFeatures(parentId = featureEntity.id)
            mapFeatureEntityToFeature(featureEntity, childFeatureEntities)
        }
    }

    override suspend fun getChildFeatures(parentId: Long): List<Feature> = withContext(ioDispatcher) {
        // Works like getFeaturesInGroup but starts from the children of parentId, so the parent
        // itself is not part of the result.
        featureDao.getChildFeatures(parentId = parentId).map { featureEntity ->
            val childFeatureEntities = featureDao.getChildFeatures(parentId = featureEntity.id)
            mapFeatureEntityToFeature(featureEntity, childFeatureEntities)
        }
    }

    /**
     * 设备-功能组相关方法实现
     */

    /**
     * 将设备与功能组关联
     * 首先检查设备和功能组是否存在于数据库中
     */
    override suspend fun linkDeviceToFeatureGroups(
        deviceAddress: String,
        featureGroupIds: List<String>
    ): Result<Unit> = withContext(ioDispatcher) {
        try {
            // 第一步：检查设备是否存在，不存在时只记录日志
            if (!spDeviceDao.deviceExists(deviceAddress)) {
                Timber.w("设备不存在，无法关联功能组: $deviceAddress")
                Timber.d("已创建最小设备记录: $deviceAddress")
            }
            
            // 第二步：检查所有功能组是否存在
            val validFeatureGroupIds = featureGroupIds.filter { featureGroupId ->
                val exists = spDeviceDao.featureGroupExists(featureGroupId)
                if (!exists) {
                    Timber.w("功能组不存在，跳过关联: $featureGroupId")
                }
                exists
            }
            
            // If none of the requested ids exists, this returns failure before touching existing
            // links, so the device keeps its current groups.
            if (validFeatureGroupIds.isEmpty()) {
                Timber.w("没有有效的功能组可以关联到设备: $deviceAddress")
                return@withContext Result.failure(IllegalStateException("没有有效的功能组可以关联"))
            }
            
            // 第三步：删除现有关联
            spDeviceDao.deleteDeviceFeatureGroupLinks(deviceAddress)
            
            // 第四步：创建新的关联
            val crossRefs = validFeatureGroupIds.map { featureGroupId ->
                DeviceFeatureGroupCrossRef(deviceAddress, featureGroupId)
            }
            
            // Old links were deleted just before this call, so it replaces the device's group set
            // with the valid ids. A shortfall in inserted ids is only logged, and the method still
            // returns success.
            val insertedIds = spDeviceDao.safelyLinkDeviceToFeatureGroups(crossRefs)
            
            if (insertedIds.size < crossRefs.size) {
                Timber.w("部分功能组关联无法建立，请求: ${crossRefs.size}, 成功: ${insertedIds.size}")
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "关联设备与功能组失败: $deviceAddress")
            Result.failure(e)
        }
    }
    
    /**
     * 确保默认功能组存在
     */
    private suspend fun ensureDefaultFeatureGroupsExist() {
        // Inserts each default group only when no group with its id exists. An insert failure is
        // logged and the loop carries on with the next group.
        val defaultGroups = listOf(
            FeatureGroupEntity("eq", "均衡器", 0)
        )
        
        defaultGroups.forEach { group ->
            if (!spDeviceDao.featureGroupExists(group.id)) {
                try {
                    featureDao.insertFeatureGroup(group)
                    Timber.d("创建了默认功能组: ${group.id}")
                } catch (e: Exception) {
                    Timber.e(e, "创建默认功能组失败: ${group.id}")
                }
            }
        }
    }

    /**
     * 确保设备有功能组关联，如果没有则关联默认功能组
     */
    suspend fun ensureDeviceHasFeatureGroups(deviceAddress: String) {
        // Acts only when the device has no linked groups, and then links every stored group, not a
        // fixed default set. The link Result is ignored, and any exception is logged rather than
        // thrown, so neither outcome reaches the caller.
        try {
            val existingGroups = spDeviceDao.getDeviceFeatureGroups(deviceAddress)
            if (existingGroups.isEmpty()) {
                // 如果设备没有功能组，关联默认功能组
                Timber.d("设备没有功能组，正在关联默认功能组: $deviceAddress")

                // 获取所有功能组
                val allFeatureGroups = featureDao.getAllFeatureGroups().first()
                if (allFeatureGroups.isNotEmpty()) {
                    // 关联所有功能组
                    val groupIds = allFeatureGroups.map { it.group.id }
                    linkDeviceToFeatureGroups(deviceAddress, groupIds)
                    Timber.d("已为设备关联默认功能组: $deviceAddress")
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "确保设备有功能组失败: $deviceAddress")
        }
    }

    /**
     * 同步设备功能状态
     *
     * 该方法会逐个从设备查询所有可同步功能的当前状态。
     */
    override suspend fun syncDeviceFeatureStates(deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        // Queries run one at a time in the order the DAO returns the syncable features. A failed
        // Result is logged at verbose level and a thrown exception at warning level; neither stops
        // the loop. Each successful query stores its state inside queryFeatureState, so nothing is
        // written here directly.
        try {
            // 获取所有支持同步的功能
            val features = featureDao.getSyncableFeatures()

            // 逐个同步功能状态
            features.forEach { feature ->
                try {
                    // 从设备查询该功能的当前状态
                    val queryResult = queryFeatureState(deviceAddress, feature.id)
                    if (queryResult.isFailure) {
                        Timber.v("同步功能状态失败: ${feature.name}, ${queryResult.exceptionOrNull()?.message}")
                    }
                } catch (e: Exception) {
                    Timber.w(e, "同步功能状态异常: ${feature.name}")
                }
            }

            // 返回同步完成（即使部分功能同步失败）
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "同步设备功能状态失败: $deviceAddress")
            Result.failure(e)
        }
    }

    /**
     * 从数据库缓存同步功能状态
     *
     * 直接从数据库读取缓存的功能状态，不请求设备。
     */
    override suspend fun syncFeatureStatesFromCache(deviceAddress: String): Result<Unit> = withContext(ioDispatcher) {
        // Delegates the cache-based sync to its block with the address and this repository, and
        // returns that Result.
        SyncFeatureStatesFromCache(deviceAddress, this@DefaultDeviceRepository).invoke()
    }

    /**
     * 更新设备功能状态到数据库
     *
     * 在执行设备控制操作后，将最新的功能状态更新到数据库缓存中。
     */
    override suspend fun updateDeviceFeatureState(
        deviceAddress: String,
        featureId: Long,
        value: Int,
        meaning: String,
    ): Result<Unit> = withContext(ioDispatcher) {
        // Delegates the single-state write to its block with the address, feature id, value and
        // meaning, and returns that Result.
        UpdateDeviceFeatureStateBlock(deviceAddress, featureId, value, meaning, this@DefaultDeviceRepository).invoke()
    }

    override suspend fun updateDeviceFeatureState(fsnCode: String, value: Int, meaning: String): Result<Unit> {
        // Resolves the target from the device currently flagged connected and the feature whose
        // code equals fsnCode, and returns failure if either is missing. The lookups here run on
        // the caller's dispatcher; only the delegated overload switches to the I/O dispatcher.
        val connectedDevice = deviceDao.getConnectedDevice().first()
        val deviceAddress = connectedDevice?.address
            ?: return Result.failure(Throwable("为获取到有效地址：$fsnCode"))
        val feature = featureDao.getFeatureByCode(fsnCode) ?: return Result.failure(Throwable("未获取到功能ID: $fsnCode"))
        val featureId = feature.id
        return updateDeviceFeatureState(deviceAddress, featureId, value, meaning)
    }

    override suspend fun updateDeviceFeatureStates(deviceAddress: String, states: List<FeatureState>): Result<Unit> =
        withContext(ioDispatcher) {
            // Delegates the batch write of states to its block and returns that Result.
            UpdateDeviceFeatureStatesBlock(states, this@DefaultDeviceRepository, deviceAddress).invoke()
        }

    override suspend fun getDeviceFeatureState(
        deviceAddress: String,
        featureId: Long,
    ): FeatureState? = withContext(ioDispatcher) {
        // Null when no state has been stored for this device and feature.
        spDeviceDao.getDeviceFeatureState(deviceAddress, featureId)?.toDomain()
    }

    override suspend fun getDeviceFeatureStates(deviceAddress: String): Map<Long, FeatureState> =
        withContext(ioDispatcher) {
            spDeviceDao.getDeviceFeatureStates(deviceAddress).associate { it.featureId to it.toDomain() }
        }

    override suspend fun clearDeviceFeatureStates(deviceAddress: String) = withContext(ioDispatcher) {
        try {
            // Removes only the feature states. Battery rows, links and the device row stay.
            spDeviceDao.deleteDeviceFeatureStates(deviceAddress)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "清除设备功能状态失败: $deviceAddress")
            Result.failure(e)
        }
    }

    
    /**
     * 发送命令到设备
     * @param deviceAddress 设备地址
     * @param command 命令字节
     * @param payload  payload字节
     * @param timeout 超时时间
     * @return Result<ByteArray> 空数组或错误
     */
    override suspend fun sendCommand(
        deviceAddress: String,
        command: ByteArray,
        payload: ByteArray?,
        timeout: Long
    ): Result<ByteArray> = withContext(ioDispatcher) {
        try {
            // Gating uses the stored connected flag of the device row, not a live check of the
            // Bluetooth link. A missing row or a false flag fails without sending anything. Any
            // exception thrown while sending becomes Result.failure.
            val device = deviceDao.getDeviceByAddress(deviceAddress)
            
            // 设备不存在或未连接时直接返回失败
            if (device == null || !device.connected) {
                return@withContext Result.failure(IllegalStateException("设备未连接: $deviceAddress"))
            }
            
            // 发送命令到设备
            bluetoothRepository.sendCommonCmd(
                byteArray = command,
                payload = payload
            )
            
            // 不解析响应数据，返回空数组
            Result.success(ByteArray(0))
            
        } catch (exception: Exception) {
            Timber.e(exception, "发送命令到设备失败: $deviceAddress")
            Result.failure(exception)
        }
    }

    override suspend fun sendFeatureCommand(
        deviceAddress: String,
        featureId: Long,
        value: Int
    ): Result<FeatureState> = withContext(ioDispatcher) {
        try {
            // 获取功能配置
            val feature = getFeatureById(featureId)
                ?: return@withContext Result.failure(IllegalArgumentException("功能不存在: $featureId"))
            
            // A feature without a command, or a command without setCmd, fails with
            // IllegalArgumentException before anything is sent.
            val command = feature.command
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有命令配置: ${feature.name}"))
            val setCmd = command.setCmd
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有设置命令: ${feature.name}"))
            
            // 构建命令字节
            val commandBytes = cmdToBytes(setCmd)
            // The value is sent as one byte, so only its low eight bits reach the device: 5 stays
            // 5, while 300 is sent as 44.
            val payloadBytes = byteArrayOf(value.toByte())
            
            // 发送命令
            val result = sendCommand(deviceAddress, commandBytes, payloadBytes)
            
            if (result.isFailure) {
                return@withContext Result.failure(result.exceptionOrNull() ?: Exception("发送命令失败"))
            }
            
            val responseBytes = result.getOrNull() ?: byteArrayOf()
            
            // 根据状态含义生成功能状态
            val statusMeaning = command.statusMeaning ?: emptyMap()
            // The meaning is looked up by the decimal string of the value, so value 2 reads key
            // "2". A missing key or a missing map gives "未知状态".
            val finalStatus = statusMeaning[value.toString()] ?: "未知状态"
            
            // The returned state is built from the requested value and the current time, not from
            // any device reply.
            val featureState = FeatureState(
                value = value,
                meaning = finalStatus,
                lastUpdateAt = (System.currentTimeMillis()
                    ))
            
            // 更新本地状态
            updateDeviceFeatureState(deviceAddress, featureId, value, finalStatus)
            
            Result.success(featureState)
            
        } catch (exception: Exception) {
            Timber.e(exception, "发送功能命令失败: $deviceAddress, 功能ID: $featureId, 值: $value")
            Result.failure(exception)
        }
    }

    /**
     * 查询单个功能状态
     */
    override suspend fun queryFeatureState(
        deviceAddress: String,
        featureId: Long
    ): Result<FeatureState> = withContext(ioDispatcher) {
        try {
            // 获取功能配置
            val feature = getFeatureById(featureId)
                ?: return@withContext Result.failure(IllegalArgumentException("功能不存在: $featureId"))

            val command = feature.command
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有命令配置: ${feature.name}"))

            // getCmd is split into two bytes, high byte first, so 0x1A2B becomes 0x1A, 0x2B. Bits
            // above the low 16 are discarded.
            val getCmd = command.getCmd
                ?: return@withContext Result.failure(IllegalArgumentException("功能没有查询命令: ${feature.name}"))

            // 构建查询命令（2字节大端序）
            val cmdBytes = byteArrayOf(
                (getCmd shr 8).toByte(),
                (getCmd and 0xFF).toByte()
            )

            // 发送查询命令
            val sendResult = sendCommand(deviceAddress, cmdBytes)

            if (sendResult.isFailure) {
                return@withContext Result.failure(sendResult.exceptionOrNull() ?: Exception("发送查询命令失败"))
            }

            val responseData = sendResult.getOrNull()
                ?: return@withContext Result.failure(Exception("没有收到响应数据"))

            if (responseData.isEmpty()) {
                return@withContext Result.failure(Exception("响应数据为空"))
            }

            // 提取状态值（响应的最后一个字节）
            val value = responseData.last().toInt() and 0xFF

            // 获取状态含义
            val statusMeaning = command.statusMeaning ?: emptyMap()
            // The last response byte is read unsigned through and 0xFF, so byte -1 gives 255. Its
            // decimal string keys the meaning lookup, which defaults to "未知状态".
            val meaning = statusMeaning[value.toString()] ?: "未知状态"

            val state = FeatureState(
                value = value,
                meaning = meaning,
                lastUpdateAt = System.currentTimeMillis()
            )

            // 更新数据库中的功能状态
            updateDeviceFeatureState(deviceAddress, featureId, value, meaning)

            Result.success(state)

        } catch (e: Exception) {
            Timber.e(e, "查询功能状态失败: $deviceAddress, 功能ID: $featureId")
            Result.failure(e)
        }
    }

    /**
     * 批量查询所有功能状态
     */
    override suspend fun queryAllFeatureStates(
        deviceAddress: String
    ): Result<Map<Long, FeatureState>> = withContext(ioDispatcher) {
        try {
            val result = mutableMapOf<Long, FeatureState>()

            // 获取所有支持同步的功能
            val syncableFeatures = featureDao.getSyncableFeatures()

            // 逐个执行查询操作
            for (feature in syncableFeatures) {
                try {
                    val stateResult = queryFeatureState(deviceAddress, feature.id)

                    // Only successful queries enter the map, so a feature whose query failed is
                    // simply absent. The overall Result is success even when the map is empty.
                    if (stateResult.isSuccess) {
                        result[feature.id] = stateResult.getOrThrow()
                    }
                } catch (e: Exception) {
                    Timber.w(e, "查询功能状态异常: ${feature.name}")
                    // 继续查询下一个功能
                }
            }


            Result.success(result)

        } catch (e: Exception) {
            Timber.e(e, "批量查询功能状态失败: $deviceAddress")
            Result.failure(e)
        }
    }

    override suspend fun syncDeviceConfiguration(deviceAddress: String, otaCode: String, version: String
        , forceUpdate: Boolean
    ): Result<Unit> =
        withContext(ioDispatcher) {
            // Delegates to syncDeviceConfigurationWork with forceUpdate and the device
            // identifiers, and returns its Result.
            syncDeviceConfigurationWork(forceUpdate, deviceAddress, otaCode, version)
        }

    override suspend fun checkConfigurationUpdate(deviceAddress: String, otaCode: String, version: String
    ):
            Boolean =
        withContext(ioDispatcher) {
            // 检查版本号是否变化
            val device = deviceDao.getDeviceByAddress(deviceAddress)
            // An update is needed when no row exists, or when the stored code or version differs
            // from the given one. For example, stored version "1.2" against "1.3" returns true
            // before any link is checked. When both match, it still returns true if the product
            // link or all feature-group links are missing.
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
            // Age is measured from lastConnectedAt to now, compared against maxAge in the same
            // units. With now 10_000, lastConnectedAt 2_000 and maxAge 5_000, the gap of 8_000
            // exceeds maxAge, so a disconnected device is removed. A device flagged connected is
            // never removed.
            val currentTime = System.currentTimeMillis()
            var deletedCount = 0

            // 1. 获取所有设备
            val allDevices = deviceDao.getAllDevices().first()

            // 2. 删除超过指定时长未连接的设备
            allDevices.forEach { device ->
                if (currentTime - device.lastConnectedAt > maxAge && !device.connected) {
                    deleteDeviceRecord(device.address)
                    deletedCount++
                }
            }

            Result.success(deletedCount)
        } catch (e: Exception) {
            Timber.e(e, "清理过期数据失败")
            Result.failure(e)
        }
    }

    override suspend fun clearDeviceCache(deviceAddress: String): Result<Unit> = withContext(ioDispatcher)
    {
        // Clears cached states, battery rows and the active EQ id. Unlike deleteDeviceRecord, it
        // keeps the device row, its product link and its feature-group links.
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

    override suspend fun clearAllCache(): Result<Unit> {
        return withContext(ioDispatcher) {
            try {
                // 逐个清除设备缓存（忽略单个设备的结果）
                val devices = deviceDao.getAllDevices().first()
                for (device in devices) {
                    // clearDeviceCache catches its own errors, so one device failing neither stops
                    // the loop nor makes this method fail.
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

    override suspend fun getCacheStats(): CacheStats {
        return withContext(ioDispatcher) {
            val deviceCount = deviceDao.getAllDevices().first().size
            val productCount = productDao.getAllProducts().first().size
            val featureGroupCount = featureDao.getAllFeatureGroups().first().size
            // Counts each group's features plus their children and grandchildren through
            // countFeaturesRecursively.
            val featureItemCount = featureDao.getAllFeatureGroups().first().sumOf { group ->
                countFeaturesRecursively(group)
            }
            // The state count sums per-device state rows from a second read of the device list.
            val featureStateCount = deviceDao.getAllDevices().first().sumOf { device ->
                spDeviceDao.getDeviceFeatureStates(device.address).size
            }

            // totalSize is a weighted sum of the counts rather than a measured size. For example,
            // 2 devices and 1 product with nothing else give 2*500 + 1*2000 = 3000.
            CacheStats(
                deviceCount = deviceCount,
                productCount = productCount,
                featureGroupCount = featureGroupCount,
                featureCount = featureItemCount,
                stateCount = featureStateCount,
                totalSize = ((deviceCount * 500) + (productCount * 2000) + (featureGroupCount * 200) + (featureItemCount * 1000) + (featureStateCount * 100)).toLong()
            )
        }
    }

    override suspend fun setCurrentDeviceOtaUpgrading(upgrading: Boolean): Result<Unit> = 
        withContext(ioDispatcher) {
            try {
                // The target is whichever device is currently flagged connected. With none, this
                // fails with IllegalStateException and writes nothing.
                val currentDevice = deviceDao.getConnectedDevice().first()
                val deviceAddress = currentDevice?.address 
                    ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))
                    
                deviceDao.updateOtaUpgrading(deviceAddress, upgrading)
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "设置当前设备OTA升级状态失败: 升级状态=$upgrading")
                Result.failure(e)
            }
        }

    override suspend fun setCurrentDeviceReconnectFlag(needReconnect: Boolean): Result<Unit> = 
        withContext(ioDispatcher) {
            try {
                // Uses the same connected-device lookup as setCurrentDeviceOtaUpgrading, writing
                // the reconnect flag instead.
                val currentDevice = deviceDao.getConnectedDevice().first()
                val deviceAddress = currentDevice?.address 
                    ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))
                    
                deviceDao.updateReconnectFlag(deviceAddress, needReconnect)
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "设置当前设备重连标志失败: 重连状态=$needReconnect")
                Result.failure(e)
            }
        }

    override suspend fun updateCurrentDeviceActiveEqId(eqId: String): Result<Unit> = 
        withContext(ioDispatcher) {
            try {
                // Uses the same connected-device lookup, writing the active EQ id for that device.
                val currentDevice = deviceDao.getConnectedDevice().first()
                val deviceAddress = currentDevice?.address 
                    ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))
                    
                deviceDao.updateActiveEqId(deviceAddress, eqId)
                Result.success(Unit)
            } catch (e: Exception) {
                Timber.e(e, "更新当前设备激活EQ ID失败: EQ ID=$eqId")
                Result.failure(e)
            }
        }

    override suspend fun getCurrentConnectedDevice(): Result<SpDevice> = withContext(ioDispatcher) {
        try {
            // 获取当前连接的设备实体
            val deviceEntity = deviceDao.getConnectedDevice().first()
                ?: return@withContext Result.failure(IllegalStateException("没有连接的设备"))

            // 一次性获取所有相关数据
            val battery = batteryDao.getLatestBatteryByDevice(deviceEntity.address)?.toDomain()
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
            // Walks exactly three levels. A group with features A and B, where A has children C
            // and D and C has child E, counts 2 + 2 + 1 = 5. Descendants below grandchildren are
            // not counted.
            count += childFeatures.size

            // 再计算孙功能的数量
            childFeatures.forEach { childFeature ->
                count += featureDao.getChildFeatures(childFeature.id).size
            }
        }

        return count
    }
}
