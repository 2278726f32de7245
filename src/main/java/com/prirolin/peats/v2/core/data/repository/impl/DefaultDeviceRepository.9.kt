package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.model.FeatureEntity
import com.prirolin.peats.v2.core.database.model.toDomain
import com.prirolin.peats.v2.core.model.data.DisplayPage
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureCommand
import com.prirolin.peats.v2.core.model.data.FeatureGroup
import com.prirolin.peats.v2.core.model.data.FeatureStyleType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val spDeviceDao: SpDeviceDao,
    private val featureDao: FeatureDao,
    private val deviceAuthService: DeviceAuthService,
    private val deviceDiscoveryService: DeviceDiscoveryService,
    private val spHub: SpHub,
    private val peatsApiClient: PeatsApiClient,
    private val meshCore: MeshCore,
    private val json: Json,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : DeviceRepository, BaseRepository() {

    /**
     * 将接口返回的对象（Map 或普通对象）映射为领域模型，并递归映射子功能
     */
    private fun mapToFeature(funcResponse: Any, parentId: Long?): Feature {
        // The casts are exact: an id held as Int or Double, as a Map decoded from JSON may hold
        // it, fails `as? Long` and becomes 0L; orderValue likewise needs an Int.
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

        // A command that fails to parse is logged and left null, so one bad entry does not stop
        // the whole tree from mapping.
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

        return Feature(
            id = id,
            code = code,
            funName = funName,
            groupId = groupId,
            parentId = parentId,
            icon = icon,
            route = route,
            styleType = FeatureStyleType.fromValue(styleType),
            displayPage = DisplayPage.fromValue(displayPage),
            command = command,
            exts = null,
            orderValue = orderValue,
            children = children
        )
    }

    /**
     * 读取属性值：Map 按键读取，其他对象通过反射读取同名字段，失败时返回 null
     */
    private fun getPropertyValue(obj: Any, propertyName: String): Any? {
        // A Map is read by key, so a missing key and a key stored with a null value both give
        // null; callers then fall back to their defaults.
        if (obj is Map<*, *>) {
            return obj[propertyName]
        }
        // Any reflection failure, such as an absent field or a denied access, is swallowed and
        // yields null, so a renamed field silently becomes the default value rather than an error.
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
        // If several states share a featureId, the last one wins.
        val deviceFeatureStates = spDeviceDao.getDeviceFeatureStates(deviceAddress).associate {
            it.featureId to it.toDomain()
        }
        return@withContext featureGroups.map { it.group.toDomain(it.features, deviceFeatureStates) }
    }

    override suspend fun getFeatureById(featureId: Long): Feature? = withContext(ioDispatcher) {
        // The feature is looked up only among the syncable features, so a feature outside that set
        // returns null even if it is stored.
        val featureEntity =
            featureDao.getSyncableFeatures().firstOrNull { it.id == featureId } ?: return@withContext null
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
        // Unlike mapToFeature, a parse failure here is not logged and simply yields no command.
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
            mapFeatureEntityToFeature(childEntity, grandChildEntities)
        }

        return Feature(
            id = featureEntity.id,
            code = featureEntity.code,
            funName = featureEntity.name,
            groupId = featureEntity.groupId,
            parentId = featureEntity.parentId,
            icon = featureEntity.icon,
            route = featureEntity.route,
            styleType = FeatureStyleType.fromValue(featureEntity.styleType),
            displayPage = DisplayPage.fromValue(featureEntity.displayPage),
            command = command,
            exts = null,
            orderValue = featureEntity.orderValue,
            children = childFeatures
        )
    }
}
