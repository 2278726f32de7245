/*
 * Room relation result that pairs one feature group row with every feature row whose group_id
 * equals the group's group_id.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Embedded
import androidx.room.Relation
import com.prirolin.peats.v2.core.database.model.FeatureEntity
import com.prirolin.peats.v2.core.database.model.FeatureGroupEntity

data class FeatureGroupWithFeatures(
    @Embedded val group: FeatureGroupEntity,
    @Relation(
        parentColumn = "group_id",
        entityColumn = "group_id"
    )
    val features: List<FeatureEntity>
)
