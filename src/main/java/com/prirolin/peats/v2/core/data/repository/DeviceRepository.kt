package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.ColorOption
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureGroup
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.flow.Flow

/**
 * Persistence and Bluetooth access for paired devices, keyed by device address; most writes report
 * failure through Result instead of throwing.
 */
interface DeviceRepository {
    // SP_DEVICE
    fun getConnectedDevice(): Flow<SpDevice?>

    /**
     * Returns null when no record exists for this address.
     */
    suspend fun getDeviceByAddress(address: String): SpDevice?

    fun getAllDevices(): Flow<List<SpDevice>>

    /**
     * Only the connection flag for this address is changed; callers that need fresh feature states
     * must query them separately.
     */
    suspend fun updateDeviceConnectionState(
        address: String,
        connected: Boolean
    ): Result<Unit>
    /**
     * Touches only the basic-info timestamp, which the configuration sync compares against its
     * half-hour threshold.
     */
    suspend fun updateBasicInfoTimestamp(address: String): Result<Unit>

    /**
     * A null argument leaves that column unchanged, so one call can update any subset of the
     * status fields.
     */
    suspend fun updateDeviceStatus(
        deviceAddress: String,
        chipType: String? = null,
        otaUpgrading: Boolean? = null,
        reconnect: Boolean? = null,
        activeEqId: String? = null
    ): Result<Unit>

    /**
     * Marks whether this device should be reconnected; getReconnectDevices reads the same flag.
     */
    suspend fun setReconnectFlag(
        needReconnect: Boolean,
        deviceAddress: String
    ): Result<Unit>

    /**
     * Marks an OTA in progress; getUpgradingDevices and isDeviceUpgrading read the same flag.
     */
    suspend fun setOtaUpgrading(
        upgrading: Boolean,
        deviceAddress: String
    ): Result<Unit>

    /**
     * With a null address the target device is left to the implementation; pass an address to
     * update a specific record.
     */
    suspend fun updateActiveEqId(
        eqId: String,
        deviceAddress: String? = null
    ): Result<Unit>

    /**
     * 引用计数查询 - 根据版本ID获取产品列表
     */
    suspend fun getProductByOtaCode(otaCode: String): Product?

    /**
     * 引用计数查询 - 获取设备关联的产品信息
     *
     * 对于存在多配色的，只会随机获取一个配色的信息
     */
    suspend fun getDeviceProduct(deviceAddress: String): Product?

    /**
     * 引用计数查询 - 获取产品的颜色选项
     */
    suspend fun getProductColors(productId: Long): List<ColorOption>

    /**
     * 引用计数查询 - 获取子功能列表
     */
    suspend fun getChildFeatures(parentId: Long): List<Feature>

    /**
     * 引用计数查询 - 根据ID获取功能详情（含 isControl 字段）
     */
    suspend fun getFeatureById(featureId: Long): Feature?

    /**
     * 引用计数查询 - 根据功能组ID获取组内功能列表
     */
    suspend fun getFeaturesInGroup(groupId: String): List<Feature>

    /**
     * 深度查询 - 获取设备完整信息
     */
    suspend fun getCompleteDevice(deviceAddress: String): SpDevice?

    /**
     * 深度查询 - 获取设备功能组列表
     */
    suspend fun getDeviceFeatureGroups(deviceAddress: String): List<FeatureGroup>

    /**
     * 深度查询 - 获取设备所有功能状态，key 为 featureId
     */
    suspend fun getDeviceFeatureStates(deviceAddress: String): Map<Long, FeatureState>

    /**
     * 深度查询 - 获取设备单个功能状态
     */
    suspend fun getDeviceFeatureState(deviceAddress: String, featureId: Long): FeatureState?

    /**
     * 获取设备电池信息
     *
     * 直接返回数据库中已持久化的最新电池信息。
     * 数据库更新由 deviceInfoHandlerUseCase 在接收 TYPE_PUSH_BATTERY 和心跳事件时自动完成。
     */
    suspend fun getDeviceBattery(deviceAddress: String): Battery?

    /**
     * 主动查询指定功能的状态，并保存到数据库
     *
     * 根据当前设备的版本号动态选择查询协议（FSN05 或 FSN06.01）
     *
     * @param deviceAddress 设备地址
     * @param featureId 功能ID
     * @return 查询结果，成功时返回解析后的功能状态，失败时返回错误信息
     */
    suspend fun queryFeatureState(deviceAddress: String, featureId: Long): Result<FeatureState?>

    /**
     * 查询设备所有功能状态，并保存到 SpDeviceFeatureState 表
     *
     * 根据当前设备的版本号动态选择查询协议和 featureId 列表
     * 并发查询所有配置的功能，保存到数据库（不更新内存中的 currentDevice）
     *
     * @param deviceAddress 设备地址
     * @return 包含所有功能状态的 Map，key 为 featureId
     */
    suspend fun queryAllFeatureStates(deviceAddress: String): Result<Map<Long, FeatureState>>

    /**
     * 更新单个功能状态（便捷方法）
     *
     * @param fsnCode FSN 代码（如 "FSN-05", "FSN-6.1"）
     * @param value 状态值（0~255）
     * @param meaning 功能含义
     */
    suspend fun updateDeviceFeatureState(
        fsnCode: String,
        value: Int,
        meaning: String
    ): Result<Unit>

    /**
     * 同步设备功能状态到数据库
     *
     * 根据 FSN 协议版本，查询所有相关功能的状态并保存到数据库。
     * 此方法不会更新内存中的 currentDevice。
     *
     * @param deviceAddress 设备地址
     * @return 同步结果
     */
    suspend fun syncDeviceFeatureStates(deviceAddress: String): Result<Unit>

    /**
     * Same update as the fsnCode overload, but addressed by device and feature id rather than by
     * FSN code; value is expected in 0 to 255.
     */
    suspend fun updateDeviceFeatureState(
        deviceAddress: String,
        featureId: Long,
        value: Int,
        meaning: String
    ): Result<Unit>

    /**
     * 缓存管理 - 清空指定设备的缓存数据，但不删除设备记录
     *
     * @param deviceAddress 设备地址
     * @return 清空结果
     */
    suspend fun clearDeviceCache(deviceAddress: String): Result<Unit>

    /**
     * 缓存管理 - 只同步功能状态到设备实体
     *
     * 从缓存中读取最新的功能状态，更新到 SpDevice 实体中
     * 这样不需要重新查询蓝牙设备，可以立即获取最新状态
     *
     * @param deviceAddress 设备地址
     * @return 同步结果
     */
    suspend fun syncFeatureStatesFromCache(deviceAddress: String): Result<Unit>

    /**
     * 缓存管理 - 清空设备的功能状态（重置为 0）
     *
     * 在双耳入耳/耳机盖/断连时调用，清空指定设备的功能状态记录。
     * 先更新已存在的状态为 0，再建立远端没有处理过的 FSN 功能。
     *
     * @param deviceAddress 设备地址
     * @return 清空结果
     */
    suspend fun clearDeviceFeatureStates(deviceAddress: String): Result<Unit>

    /**
     * 缓存管理 - 清空所有缓存数据
     *
     * @return 清空结果
     */
    suspend fun clearAllCache(): Result<Unit>

    /**
     * 缓存管理 - 获取缓存统计信息
     */
    suspend fun getCacheStats(): CacheStats

    /**
     * 缓存管理 - 清理过期数据
     *
     * @param maxAge 最大保留时间（毫秒），默认 30 天
     * @return 清理的记录数量
     */
    suspend fun cleanupExpiredData(maxAge: Long = 30L * 24 * 60 * 60 * 1000): Result<Int>

    /**
     * 获取重连设备列表（isReconnectDevice = 1）
     *
     * @return 需要重连的设备列表
     */
    suspend fun getReconnectDevices(): List<SpDevice>

    /**
     * 获取正在升级的设备列表（isOtaUpgrading = 1）
     *
     * @return 正在升级的设备列表
     */
    suspend fun getUpgradingDevices(): List<SpDevice>

    /**
     * 删除设备记录（逻辑删除）
     *
     * 不删除数据库记录，仅更新时间戳
     *
     * @param address 设备地址
     * @return 删除结果
     */
    suspend fun deleteDeviceRecord(address: String): Result<Unit>

    /**
     * 保存设备到数据库
     *
     * 使用 upsert 策略，存在则更新，不存在则插入
     *
     * @param device 设备实体
     * @return 保存结果
     */
    suspend fun saveDevice(device: SpDevice): Result<Unit>

    /**
     * 清空所有设备记录（包括 SpDevice 和 SpDeviceFeatureState）
     * 切换账号时调用，清除本地设备缓存
     * 账号重新登录时，设备连接后会重新获取并保存设备信息
     */
    suspend fun clearAllDeviceRecords()

    // ==================== 以下为基于 currentDevice 的新方法 ====================

    /**
     * 获取当前连接的设备
     */
    suspend fun getCurrentConnectedDevice(): Result<SpDevice?>

    /**
     * 更新当前连接设备的 EQ ID
     */
    suspend fun updateCurrentDeviceActiveEqId(eqId: String): Result<Unit>

    /**
     * 更新当前连接设备的重连标志
     */
    suspend fun setCurrentDeviceReconnectFlag(needReconnect: Boolean): Result<Unit>

    /**
     * 更新当前连接设备的 OTA 升级状态
     */
    suspend fun setCurrentDeviceOtaUpgrading(upgrading: Boolean): Result<Unit>

    /**
     * 检查设备是否正在 OTA 升级
     */
    suspend fun isDeviceUpgrading(deviceAddress: String): Boolean

    /**
     * 发送蓝牙命令
     *
     * @param deviceAddress 设备地址
     * @param command 命令码（FF）
     * @param payload 命令载荷（0-2 个字节，软件填充到 4 字节，File 层自动填充到 8 字节）
     * @param timeout 超时时间（毫秒）
     * @return 响应数据
     */
    suspend fun sendCommand(
        deviceAddress: String,
        command: ByteArray,
        payload: ByteArray? = null,
        timeout: Long = 5000
    ): Result<ByteArray>

    /**
     * 发送功能控制命令并更新状态
     *
     * @param deviceAddress 设备地址
     * @param featureId 功能 ID
     * @param value 目标值
     * @return 更新后的 FeatureState
     */
    suspend fun sendFeatureCommand(
        deviceAddress: String,
        featureId: Long,
        value: Int
    ): Result<FeatureState>

    // ==================== 以下为新的细粒度数据更新方法 ====================

    /**
     * 更新设备基础信息
     */
    suspend fun updateBasicInfo(
        address: String,
        otaCode: String,
        version: String
    ): Result<Unit>

    /**
     * 更新电量
     */
    suspend fun updateBattery(
        deviceAddress: String,
        battery: Battery?
    ): Result<Unit>

    /**
     * Pro2 芯片类型自动填充
     */
    suspend fun updateChipType(
        chipType: String,
        deviceAddress: String
    ): Result<Unit>

    /**
     * 更新功能状态
     */
    suspend fun updateDeviceFeatureStates(
        deviceAddress: String,
        states: List<FeatureState>
    ): Result<Unit>

    // ==================== Phase 2: 重构方法 ====================

    /**
     * 检查设备配置是否需要更新
     */
    suspend fun checkConfigurationUpdate(
        deviceAddress: String,
        otaCode: String,
        version: String
    ): Boolean

    /**
     * 远端更新 basic_info 和配置（从远端拉取）
     * 判断是否更新：isDeviceUpdate() && 距离上次更新>0.5小时
     * 成功时调用 updateBasicInfo() 更新 basic_info
     */
    suspend fun syncDeviceConfiguration(
        deviceAddress: String,
        otaCode: String,
        version: String,
        forceUpdate: Boolean = false
    ): Result<Unit>

    /**
     * 存取 product 内容（从远端拉取）
     * 根据 otaCode 获取 product 数据并保存到数据库
     */
    suspend fun fetchAndSaveDeviceProduct(
        deviceAddress: String,
        otaCode: String
    ): Result<Product?>

    /**
     * 存取 feature_group、feature 内容（从远端拉取）
     * 根据 otaCode 和 version 获取功能数据并保存到数据库
     */
    suspend fun fetchAndSaveDeviceFeatures(
        deviceAddress: String,
        otaCode: String,
        version: String
    ): Result<List<FeatureGroup>>

    // ==================== Phase 1: Group 管理方法 ====================

    /**
     * 将设备关联到多个功能组（双向关联写入）
     *
     * 使用 @Transaction 保证事务性，同时更新关联表和 feature_group.device_id
     *
     * @param deviceAddress 设备地址
     * @param featureGroupIds 功能组 ID 列表
     * @return 操作结果
     */
    suspend fun linkDeviceToFeatureGroups(
        deviceAddress: String,
        featureGroupIds: List<String>
    ): Result<Unit>

    /**
     * 将设备关联到产品
     *
     * @param deviceAddress 设备地址
     * @param productId 产品 ID
     * @return 操作结果
     */
    suspend fun linkDeviceToProduct(
        deviceAddress: String,
        productId: Long
    ): Result<Unit>
}
