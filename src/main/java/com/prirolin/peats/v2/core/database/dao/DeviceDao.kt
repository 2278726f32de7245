/*
 * Declares Room access to the devices table. It inserts or replaces rows, looks devices up by
 * address, code, eqId or chipType, and updates single status columns by address.
 * getConnectedDevice and getAllDevices return Flows that re-emit when the table changes, and the
 * other methods are one-shot suspend calls. disconnectAllDevices, clearAllOtaUpgrading and
 * clearAllReconnectFlags reset a flag on every row. The updates keyed by address change nothing
 * when no row matches.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room stores Boolean parameters as 0 or 1, which is why the queries compare connected,
 * otaUpgrading and reconnect with 1.
 */
@Dao
interface DeviceDao {

    /**
     * A row that conflicts on a key is deleted and the new one inserted, so every column takes the
     * passed entity's values, not only the ones that changed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevice(device: DeviceEntity)

    /**
     * The same replace rule applies to each element. Room runs the batch in one transaction, so a
     * failure leaves none of the list written, and an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevices(devices: List<DeviceEntity>)

    /**
     * 获取设备
     */
    @Query("SELECT * FROM devices WHERE address = :address")
    suspend fun getDeviceByAddress(address: String): DeviceEntity?

    /**
     * 获取连接的设备
     */
    @Query("SELECT * FROM devices WHERE connected = 1 LIMIT 1")
    fun getConnectedDevice(): Flow<DeviceEntity?>

    /**
     * 更新设备连接状态
     */
    @Query("UPDATE devices SET connected = :connected WHERE address = :address")
    suspend fun updateConnectionStatus(address: String, connected: Boolean)

    /**
     * 删除设备
     */
    @Delete
    suspend fun deleteDevice(device: DeviceEntity)

    /**
     * 根据 code 获取设备列表
     */
    @Query("SELECT * FROM devices WHERE code = :code")
    suspend fun getDevicesByCode(code: String): List<DeviceEntity>

    /**
     * 获取所有设备
     */
    @Query("SELECT * FROM devices ORDER BY addTime DESC")
    fun getAllDevices(): Flow<List<DeviceEntity>>

    /**
     * 根据 eqId 获取设备列表
     */
    @Query("SELECT * FROM devices WHERE eqId = :eqId")
    suspend fun getDevicesByEqId(eqId: String): List<DeviceEntity>

    /**
     * 获取最近添加的设备
     */
    @Query("SELECT * FROM devices ORDER BY addTime DESC LIMIT :limit")
    suspend fun getRecentDevices(limit: Int = 5): List<DeviceEntity>

    /**
     * 清除所有设备
     */
    @Query("DELETE FROM devices")
    suspend fun deleteAllDevices()

    /**
     * 更新设备基本信息
     */
    @Query("UPDATE devices SET code = :code, version = :version, updateAt = :updateAt WHERE address = :address")
    suspend fun updateBasicInfo(address: String, code: String?, version: String?, updateAt: Long)

    /**
     * 根据 chipType 获取设备列表
     */
    @Query("SELECT * FROM devices WHERE chipType = :chipType")
    suspend fun getDevicesByChipType(chipType: String): List<DeviceEntity>

    /**
     * 更新设备活跃 EQ ID
     */
    @Query("UPDATE devices SET activeEqId = :eqId WHERE address = :address")
    suspend fun updateActiveEqId(address: String, eqId: String)

    /**
     * 更新 OTA 升级状态
     */
    @Query("UPDATE devices SET otaUpgrading = :upgrading WHERE address = :address")
    suspend fun updateOtaUpgrading(address: String, upgrading: Boolean)

    /**
     * 更新设备最后连接时间
     */
    @Query("UPDATE devices SET lastConnectedAt = :time WHERE address = :address")
    suspend fun updateLastConnectedTime(address: String, time: Long)

    /**
     * 批量更新设备连接状态（断开所有设备）
     */
    @Query("UPDATE devices SET connected = 0")
    suspend fun disconnectAllDevices()

    /**
     * 获取所有 OTA 升级中的设备
     */
    @Query("SELECT * FROM devices WHERE otaUpgrading = 1")
    suspend fun getUpgradingDevices(): List<DeviceEntity>

    /**
     * 清除 OTA 升级状态
     */
    @Query("UPDATE devices SET otaUpgrading = 0")
    suspend fun clearAllOtaUpgrading()

    /**
     * 更新设备的芯片类型
     */
    @Query("UPDATE devices SET chipType = :chipType WHERE address = :address")
    suspend fun updateChipType(address: String, chipType: String?)

    /**
     * 一次性更新设备的多个状态字段
     */
    @Query("""
        UPDATE devices 
        SET chipType = :chipType,
            otaUpgrading = :otaUpgrading,
            reconnect = :reconnect,
            activeEqId = :activeEqId
        WHERE address = :address
    """)
    /**
     * Overwrites all four columns in one statement, so callers must pass the current values of any
     * columns they mean to keep. A null chipType stores NULL, and the booleans are written as 0 or
     * 1.
     */
    suspend fun updateDeviceStatus(
        address: String,
        chipType: String?,
        otaUpgrading: Boolean,
        reconnect: Boolean,
        activeEqId: String
    )

    /**
     * 更新设备重连标识
     */
    @Query("UPDATE devices SET reconnect = :reconnect WHERE address = :address")
    suspend fun updateReconnectFlag(address: String, reconnect: Boolean)

    /**
     * 获取所有需要重连的设备
     */
    @Query("SELECT * FROM devices WHERE reconnect = 1")
    suspend fun getReconnectDevices(): List<DeviceEntity>

    /**
     * 清除所有设备的重连标识
     */
    @Query("UPDATE devices SET reconnect = 0")
    suspend fun clearAllReconnectFlags()

}
