package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.ProductWithColors
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.dao.toDomain
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.database.model.toEntity
import com.prirolin.peats.v2.core.model.data.ColorOption
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureGroup
import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.network.model.dto.response.FeaturesData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val spDeviceDao: SpDeviceDao,
    private val productDao: ProductDao,
    private val featureDao: FeatureDao,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    /**
     * All DAO access runs on ioDispatcher, so callers may invoke these methods from any coroutine
     * context.
     */
    override suspend fun getDeviceProduct(deviceAddress: String): Product? = withContext(ioDispatcher) {
        spDeviceDao.getDeviceProduct(deviceAddress)?.toDomain()
    }

    override suspend fun linkDeviceToProduct(deviceAddress: String, productId: Long): Result<Unit> = withContext(ioDispatcher) {
        linkDeviceToProductAction(deviceAddress, productId)
    }

    override suspend fun getProductColors(productId: Long): List<ColorOption> = withContext(ioDispatcher) {
        productDao.getColorOptionsByProduct(productId).map { it.toDomain() }
    }

    override suspend fun getProductByOtaCode(otaCode: String): Product? = withContext(ioDispatcher) {
        // An unknown OTA code returns null straight away, without querying colors.
        val productEntity = productDao.getProductByOtaCode(otaCode) ?: return@withContext null
        val colors = productDao.getColorOptionsByProduct(productEntity.id)
        ProductWithColors(product = productEntity, colors = colors).toDomain()
    }

    override suspend fun fetchAndSaveDeviceFeatures(deviceAddress: String, otaCode: String, version: String): Result<List<FeatureGroup>> =
        withContext(ioDispatcher) {
            fetchAndSaveDeviceFeaturesAction(deviceAddress, otaCode, version)
        }

    /**
     * 递归保存功能组和功能到数据库
     */
    private suspend fun saveFeatureGroups(featureGroups: List<FeatureGroup>) {
        // Groups are inserted before any feature, so rows that point at a group find it already
        // stored.
        featureDao.insertFeatureGroups(featureGroups.map { it.toEntity() })

        val allFeatures = mutableListOf<Feature>()
        featureGroups.forEach { group ->
            collectFeaturesRecursively(group.features, allFeatures)
        }
        // Every level of the feature tree goes in as one flat batch; parent and child links must
        // come from the feature fields themselves, since the nesting is dropped here.
        featureDao.insertFeatures(allFeatures.map { it.toEntity() })
    }

    // 递归收集所有功能（包括子功能）
    private fun collectFeaturesRecursively(features: List<Feature>, result: MutableList<Feature>) {
        // Depth-first pre-order: each feature is added before its children, so a parent always
        // precedes its descendants in the result list.
        features.forEach { feature ->
            result.add(feature)
            // 递归处理子功能
            if (!feature.children.isNullOrEmpty()) {
                // The isNullOrEmpty check above already skips null and empty children; this let
                // only narrows the type for the recursive call.
                feature.children?.let { collectFeaturesRecursively(it, result) }
            }
        }
    }

    /**
     * 映射 FeaturesData 到 FeatureGroup 列表
     */
    private fun mapFeaturesDataToFeatureGroups(featuresData: FeaturesData): List<FeatureGroup> {
        return featuresData.functionResponses.map { functionGroup ->
            FeatureGroup(
                groupId = functionGroup.groupId,
                groupName = functionGroup.groupName,
                orderValue = functionGroup.orderValue,
                features = functionGroup.funcResponseList.map { func ->
                    mapToFeature(func, null)
                }
            )
        }
    }
}
