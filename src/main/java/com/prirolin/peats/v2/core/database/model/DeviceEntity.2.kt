/*
 * Converts between domain models and Room entity rows in both directions. Nested or structured
 * fields such as connect steps, product URLs and feature commands are stored as JSON text with
 * kotlinx Json. Enums are stored as a value or name and read back with a fallback constant. A
 * device is read back from its own row, while its battery, product and feature groups come from
 * separate entities the caller loads first. Feature groups are rebuilt from a flat list of feature
 * rows linked by parentId, with states looked up by feature id. Bad stored JSON or unknown enum
 * values give defaults rather than exceptions.
 */
package com.prirolin.peats.v2.core.database.model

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
import com.prirolin.peats.v2.core.model.data.ProtocolVersion
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.serialization.json.Json

// ============ Domain ↔ Entity 映射函数 ============

// 产品 ↔ 实体
fun Product.toEntity(): ProductEntity = ProductEntity(
    id = id,
    otaCode = otaCode,
    productName = name,
    brandName = brandName,
    type = type.value,
    isNew = isNew,
    productImage = images.productImage,
    leftImage = images.leftImage,
    rightImage = images.rightImage,
    operationImage = images.operationImage,
    connectSteps = Json.encodeToString(connectSteps),
    productUrls = Json.encodeToString(productUrls.map { (k, v) -> mapOf("key" to k, "value" to v) }),
    specificationUrl = specificationUrl,
    description = description
)

// 颜色选项 ↔ 实体
fun ColorOption.toEntity(productId: Long): ColorOptionEntity = ColorOptionEntity(
    id = id,
    productId = productId,
    colorCode = colorCode.code,
    productImage = images.productImage,
    leftImage = images.leftImage,
    rightImage = images.rightImage,
    doudiStatus = doudiStatus
)

// 功能分组 ↔ 实体
fun FeatureGroup.toEntity(): FeatureGroupEntity = FeatureGroupEntity(
    id = id,
    name = name,
    orderValue = orderValue
)

// 功能 ↔ 实体
fun Feature.toEntity(): FeatureEntity = FeatureEntity(
    id = id,
    code = code,
    name = name,
    groupId = groupId,
    parentId = parentId,
    icon = icon,
    route = route,
    styleType = styleType.value,
    displayPage = displayPage.value,
    command = command?.let { Json.encodeToString(it) },
    orderValue = orderValue
)

// 设备 ↔ 实体
fun SpDevice.toEntity(): DeviceEntity = DeviceEntity(
    address = address,
    name = name,
    code = code,
    version = version,
    connected = connected,
    protocolVersion = protocolVersion.name,
    lastConnectedAt = lastConnectedAt,
    basicInfoUpdateAt = basicInfoUpdateAt,
    chipType = chipType,
    otaUpgrading = otaUpgrading,
    reconnect = reconnect,
    activeEqId = activeEqId
)

// ============ Entity → Domain ============

// 设备实体 → 领域模型
fun DeviceEntity.toDomain(
    battery: Battery? = null,
    product: Product? = null,
    featureGroups: List<FeatureGroup> = emptyList()
): SpDevice = SpDevice(
    address = address,
    name = name,
    code = code,
    version = version,
    connected = connected,
    protocolVersion = protocolVersion.toProtocolVersionSafely(),
    battery = battery,
    product = product,
    featureGroups = featureGroups,
    lastConnectedAt = lastConnectedAt,
    basicInfoUpdateAt = basicInfoUpdateAt,
    chipType = chipType,
    otaUpgrading = otaUpgrading,
    reconnect = reconnect,
    activeEqId = activeEqId
)

// 安全转换协议版本，空值或无法识别时返回 UNKNOWN
private fun String?.toProtocolVersionSafely(): ProtocolVersion {
    // Null and blank strings both skip parsing and map to UNKNOWN.
    return if (!this.isNullOrBlank()) {
        try {
            // valueOf needs the exact constant name, which is what SpDevice.toEntity stores
            // through protocolVersion.name, so a round trip keeps the version.
            ProtocolVersion.valueOf(this)
        } catch (e: Exception) {
            // A name that matches no constant, for example one with different letter case, throws
            // IllegalArgumentException and ends up here.
            ProtocolVersion.UNKNOWN
        }
    } else {
        // An absent column value is treated the same as an unrecognised one.
        ProtocolVersion.UNKNOWN
    }
}

// 电池实体 → 领域模型
fun BatteryEntity.toDomain(): Battery = Battery(
    left = leftBattery,
    right = rightBattery,
    case = caseBattery,
    lastUpdateAt = updateAt
)

// 电池领域模型 → 实体
fun Battery.toEntity(deviceAddress: String): BatteryEntity = BatteryEntity(
    deviceAddress = deviceAddress,
    leftBattery = left,
    rightBattery = right,
    caseBattery = case,
    updateAt = lastUpdateAt
)

// 产品实体 → 领域模型
fun ProductEntity.toDomain(colorOptions: List<ColorOptionEntity> = emptyList()): Product = Product(
    id = id,
    name = productName,
    otaCode = otaCode,
    brandName = brandName,
    type = ProductType.fromValue(type),
    isNew = isNew,
    images = ProductImages(
        productImage = productImage,
        leftImage = leftImage,
        rightImage = rightImage,
        operationImage = operationImage
    ),
    colorOptions = colorOptions.map { it.toDomain() },
    connectSteps = try {
        // The element type is inferred from Product's connectSteps parameter and must match what
        // Product.toEntity encoded.
        Json.decodeFromString(connectSteps)
    } catch (e: Exception) {
        // Malformed JSON or a shape mismatch drops only the connect steps, and the rest of the
        // product still loads.
        emptyList()
    },
    productUrls = try {
        // The URLs are stored as a list of two-key objects, so a map {"manual" to "u1"} is kept as
        // [{"key":"manual","value":"u1"}] and decoded back here.
        val maps: List<Map<String, String>> = Json.decodeFromString(productUrls.toString())
        // If an object lacks "key" or "value", the !! throws and the catch below empties the whole
        // map. With duplicate keys, associate keeps the last value.
        maps.associate { it["key"]!! to it["value"]!! }
    } catch (e: Exception) {
        // Any decoding failure yields no URLs instead of failing the product read.
        emptyMap()
    },
    specificationUrl = specificationUrl,
    description = description
)

// 颜色选项实体 → 领域模型
fun ColorOptionEntity.toDomain(): ColorOption = ColorOption(
    id = id,
    colorCode = DeviceColor.entries.find { it.code == colorCode } ?: DeviceColor.BLACK,
    images = ProductImages(
        productImage = productImage,
        leftImage = leftImage,
        rightImage = rightImage,
        operationImage = ""
    ),
    doudiStatus = doudiStatus
)

// 功能状态实体 → 领域模型
fun DeviceFeatureStateEntity.toDomain(): FeatureState = FeatureState(
    value = value,
    meaning = meaning,
    lastUpdateAt = lastUpdateAt
)

// 功能状态领域模型 → 实体
fun FeatureState.toEntity(deviceAddress: String, featureId: Long): DeviceFeatureStateEntity = DeviceFeatureStateEntity(
    deviceAddress = deviceAddress,
    featureId = featureId,
    value = value,
    meaning = meaning,
    lastUpdateAt = lastUpdateAt
)

// 功能分组实体 → 领域模型（递归构建功能树）
fun FeatureGroupEntity.toDomain(
    features: List<FeatureEntity>,
    featureStates: Map<Long, FeatureState>
): FeatureGroup {
    // 建立功能索引
    val featureMap = features.associateBy { it.id }

    // 筛选当前分组的根功能（parentId 为 null），然后递归构建子树
    val featureTree = features
        .filter { it.parentId == null }
        .map { rootEntity ->
            // 从根功能递归构建完整子树
            buildFeatureTree(
                featureEntity = rootEntity,
                featureMap = featureMap,
                featureStates = featureStates
            )
        }

    // Every entry in the passed list with a null parentId becomes a root of this group, whatever
    // its groupId. The caller therefore has to pass only this group's features.
    return FeatureGroup(
        id = id,
        name = name,
        orderValue = orderValue,
        features = featureTree
    )
}

// 递归构建功能树（深度优先）
private fun buildFeatureTree(
    featureEntity: FeatureEntity,
    featureMap: Map<Long, FeatureEntity>,
    featureStates: Map<Long, FeatureState>
): Feature {
    // 查找所有直接子功能
    val children = featureMap.values
        .filter { it.parentId == featureEntity.id }
        .map { childEntity ->
            buildFeatureTree(childEntity, featureMap, featureStates)
        }

    // 解析 JSON command 字段，解析失败时为 null
    val parsedCommand: FeatureCommand? = featureEntity.command?.let { jsonString ->
        try {
            // The JSON here is the text written by Feature.toEntity. A null column skips decoding,
            // and bad JSON gives null so the feature is still built, just without a command.
            Json.decodeFromString<FeatureCommand>(jsonString)
        } catch (e: Exception) {
            // Swallowing the error keeps one corrupt command from breaking the whole group.
            null
        }
    }

    // Children are built before their parent, and each level scans every feature, so a deeper tree
    // costs repeated full scans. A row whose parentId names an id not in the map is neither a root
    // nor anyone's child, so it never appears. An unknown styleType or displayPage falls back to
    // SWITCH or HOME. currentState is null when no state row exists for the id.
    return Feature(
        id = featureEntity.id,
        code = featureEntity.code,
        name = featureEntity.name,
        groupId = featureEntity.groupId,
        parentId = featureEntity.parentId,
        icon = featureEntity.icon,
        route = featureEntity.route,
        styleType = FeatureStyleType.entries.find { it.value == featureEntity.styleType } ?: FeatureStyleType.SWITCH,
        displayPage = DisplayPage.entries.find { it.value == featureEntity.displayPage } ?: DisplayPage.HOME,
        command = parsedCommand,
        currentState = featureStates[featureEntity.id],
        orderValue = featureEntity.orderValue,
        children = children
    )
}
