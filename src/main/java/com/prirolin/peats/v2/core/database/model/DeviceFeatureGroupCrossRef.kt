/*
 * A Room row linking a device address to a cached feature group.
 */
package com.prirolin.peats.v2.core.database.model

import androidx.room.Entity

// 功能分组缓存关联
@Entity(
    tableName = "device_feature_group_cross_ref",
    primaryKeys = ["deviceAddress", "featureGroupId"]
)
/**
 * The composite key allows each device and group pair only once.
 */
data class DeviceFeatureGroupCrossRef(
    val deviceAddress: String,
    val featureGroupId: String
)
