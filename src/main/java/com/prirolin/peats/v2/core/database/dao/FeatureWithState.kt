package com.prirolin.peats.v2.core.database.dao

import androidx.room.ColumnInfo
import androidx.room.Embedded
import com.prirolin.peats.v2.core.database.model.FeatureEntity

/**
 * 功能与状态的关联查询结果
 */
data class FeatureWithState(
    @Embedded
    val feature: FeatureEntity,
    @ColumnInfo(name = "value")
    val stateValue: Int?,
    @ColumnInfo(name = "meaning")
    val stateMeaning: String?,
    @ColumnInfo(name = "updated_at")
    val stateUpdateAt: Long?
)
