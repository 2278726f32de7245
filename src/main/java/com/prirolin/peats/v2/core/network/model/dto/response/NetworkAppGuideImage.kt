/*
 * Decodes one app guide entry with kotlinx.serialization; id and moduleId become null when absent.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class NetworkAppGuideImage(
    val id: String? = null,
    val lang: String,
    val moduleId: Int? = null,
    @Contextual
    val imageList: List<String>,
    val title: String
)
