/*
 * Sound source entry; every field is non-null, unlike SoundSourceResponseListTwo.
 */
package com.prirolin.peats.v2.core.model.data

data class SoundSourceResponseList(
    val id: String,
    val image: String,
    val name: String,
    val orderValue: Int,
    val selected: String,
    val soundUrl: String,
    val subjectColor: String
)
