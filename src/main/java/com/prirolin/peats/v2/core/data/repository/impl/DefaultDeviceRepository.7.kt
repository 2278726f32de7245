package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.AncModeDao
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.BondStateDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.EarLeftRightDao
import com.prirolin.peats.v2.core.database.dao.EqCustomDao
import com.prirolin.peats.v2.core.database.dao.EqMusicDao
import com.prirolin.peats.v2.core.database.dao.GameModeDao
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.SpatialAudioDao
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.database.model.toEntity
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.ColorOption
import com.prirolin.peats.v2.core.model.data.DeviceColor
import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.model.data.ProductImages
import com.prirolin.peats.v2.core.model.data.ProductType
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

@Singleton
internal class DefaultDeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
    private val productDao: ProductDao,  // 用于Product和ColorOption操作
    private val bondStateDao: BondStateDao,
    private val batteryDao: BatteryDao,
    private val ancModeDao: AncModeDao,
    private val eqMusicDao: EqMusicDao,
    private val eqCustomDao: EqCustomDao,
    private val gameModeDao: GameModeDao,
    private val spatialAudioDao: SpatialAudioDao,
    private val earLeftRightDao: EarLeftRightDao,
    private val networkDataSource: NetworkDataSource,
    @Named("json") private val json: Json,
    @Named("io") private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    override suspend fun updateBattery_0E7RQCE(deviceAddress: String, battery: Battery): Result<Unit> {
        return withContext(ioDispatcher) {
            try {
                // Exceptions from the insert become Result.failure instead of propagating to the
                // caller.
                batteryDao.insertBattery(battery.toEntity(deviceAddress))
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    override suspend fun getDeviceBattery(deviceAddress: String): Battery? {
        return withContext(ioDispatcher) {
            // Returns null when no battery record exists for the address.
            batteryDao.getLatestBatteryByDevice(deviceAddress)?.toDomain()
        }
    }

    override suspend fun fetchAndSaveDeviceProduct_0E7RQCE(deviceAddress: String, otaCode: String): Result<Product> {
        return withContext(ioDispatcher) {
            try {
                // Local cache is checked before the network, so a product already stored for this
                // otaCode is reused and only the device link is refreshed.
                val existingProduct = getProductByOtaCode(otaCode)

                if (existingProduct != null) {
                    linkDeviceToProduct_0E7RQCE(deviceAddress, existingProduct.id)
                    Result.success(existingProduct)
                } else {
                    val networkProduct = networkDataSource.getProductByFirmware(otaCode)
                    val newProduct = mapProductDataToProduct(networkProduct)

                    // 保存新产品到本地数据库
                    val insertProduct = newProduct.toEntity()
                    productDao.insertProduct(insertProduct)
                    // Color options are keyed by newProduct.id, so the product row is written
                    // first; both inserts run separately, so a failure here can leave the product
                    // saved without its colors.
                    productDao.insertColorOptions(newProduct.colorOptions.map { it.toEntity(newProduct.id) })

                    // The device is linked only after the product and colors are stored, so a link
                    // never points to a product missing locally.
                    linkDeviceToProduct_0E7RQCE(deviceAddress, newProduct.id)

                    Result.success(newProduct)
                }
            } catch (e: Exception) {
                // Every failure, network, mapping or database, is logged with the address and OTA
                // code and returned as a failed Result rather than thrown.
                Timber.e(e, "获取并保存设备产品信息失败: $deviceAddress, OTA代码: $otaCode")
                Result.failure(e)
            }
        }
    }

    /**
     * Color images carry no operation image, so it is set to an empty string; a null product
     * operation image also becomes empty.
     */
    private fun mapProductDataToProduct(productData: ProductData): Product {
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
                isDouBi = colorData.doudiStatus == "1"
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
            connectStepList = productData.connectStepList,
            productLinks = try {
                 // A malformed or unparsable productUrl, or an entry missing "key" or "value",
                 // throws inside this try and yields an empty map, so bad link data never fails
                 // the whole product fetch. Duplicate keys keep the last value, per associate.
                 json.decodeFromString<List<Map<String, String>>>(productData.productUrl.toString())
                    .associate { it["key"]!! to it["value"]!! }
            } catch (e: Exception) {
                emptyMap()
            },
            specificationUrl = productData.specificationUrl,
            description = productData.description
        )
    }

}
