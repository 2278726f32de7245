package com.prirolin.peats.v2.core.model.data

/**
 * An uploaded feedback image: the link the server stored it under.
 */
data class UploadAvatar(
    val link: String,
)
