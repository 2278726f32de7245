/*
 * Maintains the device_product_join links between device addresses and product ids. It adds a
 * link, reads links in either direction and removes all of a device's links.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef

@Dao
interface DeviceProductDao {
    
    /**
     * A conflicting link is replaced instead of rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeviceProduct(crossRef: DeviceProductCrossRef)

    /**
     * Returns an empty list when no device is linked to the product.
     */
    @Query("SELECT deviceAddress FROM device_product_join WHERE productId = :productId")
    suspend fun getDevicesByProduct(productId: Long): List<String>

    /**
     * 根据设备地址获取对应的产品 ID
     */
    @Query("SELECT productId FROM device_product_join WHERE deviceAddress = :deviceAddress")
    suspend fun getProductIdByDevice(deviceAddress: String): Long?

    /**
     * 根据设备地址删除关联关系
     */
    @Query("DELETE FROM device_product_join WHERE deviceAddress = :deviceAddress")
    suspend fun deleteByDevice(deviceAddress: String)
}
