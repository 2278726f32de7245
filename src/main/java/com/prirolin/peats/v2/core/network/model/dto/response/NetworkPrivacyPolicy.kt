/*
 * Serializable response holding a single content URL string, which must be present when decoding
 * because it has no default.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class NetworkPrivacyPolicy(
    val contentUrl: String
)
