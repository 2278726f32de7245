/*
 * Combines a device row with its related data for a single Room read. The device's own columns are
 * embedded. The battery, product and feature groups are each loaded by matching the device's
 * address against a deviceAddress column in the related table.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Embedded
import androidx.room.Relation
import com.prirolin.peats.v2.core.database.model.BatteryEntity
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef
import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef

/**
 * Because every field has a default, the class can be constructed without a query result.
 */
data class CompleteDeviceInfo(
    @Embedded val device: DeviceEntity = DeviceEntity("", "", null, null, "", false, 0L, 0L, 0L, null, false, false, ""),

    @Relation(
        parentColumn = "address",
        entityColumn = "deviceAddress"
    )
    val battery: BatteryEntity? = null,

    // 简化的多对多关系查询
    @Relation(
        entity = DeviceProductCrossRef::class,
        parentColumn = "address",
        entityColumn = "deviceAddress"
    )
    val product: ProductWithColors? = null,

    @Relation(
        entity = DeviceFeatureGroupCrossRef::class,
        parentColumn = "address",
        entityColumn = "deviceAddress"
    )
    val featureGroups: List<FeatureGroupWithFeatures> = emptyList()
)
