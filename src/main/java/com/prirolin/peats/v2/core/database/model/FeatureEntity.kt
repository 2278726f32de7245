/*
 * Holds one feature record, tied to a group through groupId and optionally to a parent through
 * parentId.
 */
package com.prirolin.peats.v2.core.database.model

/**
 * optionTag is null unless it is passed.
 */
data class FeatureEntity(
    val id: Long,
    val code: String,
    val name: String,
    val groupId: String,
    val parentId: Long?,
    val icon: String?,
    val route: String?,
    val styleType: String,
    val displayPage: String,
    val command: String?,
    val orderValue: Int,
    val optionTag: String? = null
)
