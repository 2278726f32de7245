/*
 * Room DAO for device records and their links to products, feature groups and per-feature states.
 * Reads return a device together with its related rows, which Room gathers inside a transaction.
 * Every insert replaces the existing row on conflict. The two "safely" methods first run EXISTS
 * checks on both ends of a link and insert only after those checks pass. They run in one
 * transaction, so the checks and the insert see the same data.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef
import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity
import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef

@Dao
interface SpDeviceDao {
    @Transaction
    @Query("SELECT * FROM devices")
    suspend fun getCompleteDevices(): List<CompleteDeviceInfo>

    /**
     * Returns null when no row has that address.
     */
    @Transaction
    @Query("SELECT * FROM devices WHERE address = :address")
    suspend fun getCompleteDevice(address: String): CompleteDeviceInfo?

    @Transaction
    @Query("""
        SELECT p.* FROM products p 
        INNER JOIN device_product dp ON p.id = dp.productId 
        WHERE dp.deviceAddress = :deviceAddress
    """)
    /**
     * Returns null when the device has no row in device_product.
     */
    suspend fun getDeviceProduct(deviceAddress: String): ProductWithColors?

    @Transaction
    @Query("""
        SELECT * FROM feature_groups 
        WHERE id IN (
            SELECT featureGroupId FROM device_feature_group 
            WHERE deviceAddress = :deviceAddress
        )
    """)
    /**
     * The IN subquery returns each feature group once, even if it is linked to the device more
     * than once.
     */
    suspend fun getDeviceFeatureGroups(deviceAddress: String): List<FeatureGroupWithFeatures>

    /**
     * 批量更新设备功能状态
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateDeviceFeatureStates(states: List<DeviceFeatureStateEntity>)

    /**
     * 更新单个设备功能状态
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateDeviceFeatureState(state: DeviceFeatureStateEntity)

    /**
     * 获取设备的所有功能状态
     */
    @Query("SELECT * FROM device_feature_states WHERE deviceAddress = :deviceAddress")
    suspend fun getDeviceFeatureStates(deviceAddress: String): List<DeviceFeatureStateEntity>

    /**
     * 获取设备特定功能的状态
     */
    @Query("SELECT * FROM device_feature_states WHERE deviceAddress = :deviceAddress AND featureId = :featureId")
    suspend fun getDeviceFeatureState(deviceAddress: String, featureId: Long): DeviceFeatureStateEntity?

    /**
     * 删除设备所有功能状态
     */
    @Query("DELETE FROM device_feature_states WHERE deviceAddress = :deviceAddress")
    suspend fun deleteDeviceFeatureStates(deviceAddress: String)

    /**
     * 建立设备和产品的关联
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun linkDeviceToProduct(crossRef: DeviceProductCrossRef)

    /**
     * 安全地建立设备和产品的关联，确保设备和产品都存在后再建立关联
     */
    @Transaction
    suspend fun safelyLinkDeviceToProduct(crossRef: DeviceProductCrossRef): Boolean {
        // 检查设备是否存在
        val deviceExists = deviceExists(crossRef.deviceAddress)

        // 检查产品是否存在
        val productExists = productExists(crossRef.productId)
        // Either failed check returns false with nothing written. For example, an unknown
        // productId leaves device_product unchanged.
        if (!deviceExists || !productExists) {
            // 设备或产品不存在，不创建外键关联
            return false
        }

        // 双方都存在，创建关联
        linkDeviceToProduct(crossRef)
        // true means the link row was inserted or replaced.
        return true
    }

    /**
     * 删除设备和产品的关联
     */
    @Query("DELETE FROM device_product WHERE deviceAddress = :deviceAddress")
    suspend fun deleteDeviceProductLink(deviceAddress: String)

    /**
     * 检查设备是否存在
     */
    @Query("SELECT EXISTS(SELECT 1 FROM devices WHERE address = :address)")
    suspend fun deviceExists(address: String): Boolean

    /**
     * 检查产品是否存在
     */
    @Query("SELECT EXISTS(SELECT 1 FROM products WHERE id = :productId)")
    suspend fun productExists(productId: Long): Boolean

    /**
     * 建立设备和功能组的关联
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun linkDeviceToFeatureGroups(crossRefs: List<DeviceFeatureGroupCrossRef>)

    /**
     * 安全地建立设备和功能组的批量关联，确保设备和功能组都存在后再建立关联
     * 返回成功关联的列表
     */
    @Transaction
    suspend fun safelyLinkDeviceToFeatureGroups(crossRefs: List<DeviceFeatureGroupCrossRef>): List<DeviceFeatureGroupCrossRef> {
        // Collects only the refs whose device and feature group both exist.
        val validRefs = mutableListOf<DeviceFeatureGroupCrossRef>()

        // Each ref costs two EXISTS queries. A ref that fails a check is skipped rather than
        // aborting the batch.
        for (ref in crossRefs) {
            val deviceExists = deviceExists(ref.deviceAddress)
            val featureGroupExists = featureGroupExists(ref.featureGroupId)

            // Example: of three refs where one names an unknown featureGroupId, the other two are
            // kept.
            if (deviceExists && featureGroupExists) {
                validRefs.add(ref)
            }
        }

        // No insert runs when nothing is valid. An empty input list returns an empty list.
        if (validRefs.isNotEmpty()) {
            linkDeviceToFeatureGroups(validRefs)
        }

        // The caller can compare this list with its input to see which refs were dropped.
        return validRefs
    }

    /**
     * 检查功能组是否存在
     */
    @Query("SELECT EXISTS(SELECT 1 FROM feature_groups WHERE id = :featureGroupId)")
    suspend fun featureGroupExists(featureGroupId: String): Boolean

    /**
     * 删除设备和功能组的关联
     */
    @Query("DELETE FROM device_feature_group WHERE deviceAddress = :deviceAddress")
    suspend fun deleteDeviceFeatureGroupLinks(deviceAddress: String)
}
