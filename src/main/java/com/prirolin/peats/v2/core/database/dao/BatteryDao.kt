/*
 * Declares the Room queries for per-device battery rows in battery_info. They insert snapshots,
 * read the newest row or a capped history ordered by updateAt, and watch the newest row of
 * whichever device is marked connected. They can also change one level column at a time and delete
 * all of a device's rows.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.prirolin.peats.v2.core.database.model.BatteryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BatteryDao {

    /**
     * A row that clashes on a key is replaced instead of raising an error, so inserting again with
     * the same key overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBattery(battery: BatteryEntity)

    /**
     * 获取指定设备的最新电量信息
     */
    @Query("""
        SELECT * FROM battery_info 
        WHERE deviceAddress = :deviceAddress 
        ORDER BY updateAt DESC 
        LIMIT 1
    """)
    /**
     * Null when the device has no rows.
     */
    suspend fun getLatestBatteryByDevice(deviceAddress: String): BatteryEntity?

    /**
     * 获取当前连接设备的最新电量（通过联表查询）
     */
    @Query("""
        SELECT b.* FROM battery_info b
        INNER JOIN devices d ON b.deviceAddress = d.address
        WHERE d.connected = 1
        ORDER BY b.updateAt DESC
        LIMIT 1
    """)
    /**
     * Not suspending: the Flow emits again whenever battery_info or devices changes, so marking a
     * device connected can change the value on its own; it emits null while no connected device
     * has a battery row.
     */
    fun getLatestBattery(): Flow<BatteryEntity?>

    /**
     * 获取设备的历史电量记录
     */
    @Query("""
        SELECT * FROM battery_info 
        WHERE deviceAddress = :deviceAddress 
        ORDER BY updateAt DESC 
        LIMIT :limit
    """)
    /**
     * Rows come newest first, and the default caps the list at 100.
     */
    suspend fun getBatteryHistory(deviceAddress: String, limit: Int = 100): List<BatteryEntity>

    /**
     * 更新左耳电量
     */
    @Query("UPDATE battery_info SET leftBattery = :battery, updateAt = :updateAt WHERE deviceAddress = :deviceAddress")
    suspend fun updateLeftBattery(deviceAddress: String, battery: Int, updateAt: Long)

    /**
     * 更新右耳电量
     */
    @Query("UPDATE battery_info SET rightBattery = :battery, updateAt = :updateAt WHERE deviceAddress = :deviceAddress")
    suspend fun updateRightBattery(deviceAddress: String, battery: Int, updateAt: Long)

    /**
     * 更新充电盒电量
     */
    @Query("UPDATE battery_info SET caseBattery = :battery, updateAt = :updateAt WHERE deviceAddress = :deviceAddress")
    suspend fun updateCaseBattery(deviceAddress: String, battery: Int, updateAt: Long)

    /**
     * 清除历史电量记录
     */
    @Query("DELETE FROM battery_info WHERE deviceAddress = :deviceAddress")
    suspend fun deleteBatteryByDevice(deviceAddress: String)
}
