/*
 * Holds one explore group as decoded by kotlinx.serialization; every field is nullable and falls
 * back to an empty string, or 0 for orderValue, when its key is missing.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class NetworkExploreGroup(
    val bgImage: String? = "",
    val componentStyle: String? = "",
    val description: String? = "",
    val id: String? = "",
    val isFrame: String? = "",
    val orderValue: Int? = 0,
    val query: String? = "",
    val router: String? = "",
    val title: String? = "",
    val content: String? = ""
)
