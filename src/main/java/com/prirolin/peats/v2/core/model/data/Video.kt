/*
 * Immutable record of one video, linked to a module through moduleId.
 */
package com.prirolin.peats.v2.core.model.data

data class Video(
    val id: Int,
    val moduleId: Int,
    val title: String,
    val businessCode: String,
    val videoUrl: String,
    val bgImage: String,
)
