/*
 * A Room row caching one feature's current state for one device.
 */
package com.prirolin.peats.v2.core.database.model

import androidx.room.Entity

// 功能状态缓存
@Entity(
    tableName = "device_feature_states",
    primaryKeys = ["deviceAddress", "featureId"]
)
/**
 * Keyed on address plus featureId, so each feature holds at most one state per device.
 */
data class DeviceFeatureStateEntity(
    val deviceAddress: String,
    val featureId: Long,
    val value: Int,
    val meaning: String,
    val lastUpdateAt: Long
)
