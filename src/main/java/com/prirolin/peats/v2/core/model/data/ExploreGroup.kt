/*
 * Holds one explore group as a kotlinx serializable data class; its ten properties are all
 * nullable, so each accepts null.
 */
package com.prirolin.peats.v2.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class ExploreGroup(
    val bgImage: String?,
    val componentStyle: String?,
    val description: String?,
    val id: String?,
    val isFrame: String?,
    val orderValue: Int?,
    val query: String?,
    val router: String?,
    val title: String?,
    val content: String?,
)
