package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Answer of POST oss/upload-image: the URL of the stored image.
 */
@Serializable
data class NetworkImageUpload(
    val link: String,
)
