package com.prirolin.peats.v2.core.model.data

/**
 * An uploaded image: the link the server stored it under.
 */
data class ImageUpload(
    val link: String,
)
