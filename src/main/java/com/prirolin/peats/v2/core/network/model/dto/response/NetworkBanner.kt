/*
 * Holds one banner decoded from a network response by kotlinx.serialization; every field is
 * required and non-null.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class NetworkBanner constructor(
    val id: Int,
    val moduleId: Int,
    val title: String,
    val lang: String,
    val businessCode: String,
    val bgImage: String,
    val isFrame: String,
    val router: String,
)
