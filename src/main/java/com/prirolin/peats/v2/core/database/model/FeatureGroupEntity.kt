/*
 * Holds a group whose String id has the same type as FeatureEntity.groupId, plus a name and
 * orderValue.
 */
package com.prirolin.peats.v2.core.database.model

data class FeatureGroupEntity(
    val id: String,
    val name: String,
    val orderValue: Int
)
