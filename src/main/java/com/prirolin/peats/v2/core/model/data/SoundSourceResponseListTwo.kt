/*
 * Same fields as SoundSourceResponseList, but each is nullable, so absent values are allowed.
 */
package com.prirolin.peats.v2.core.model.data

data class SoundSourceResponseListTwo(
    val id: String?,
    val image: String?,
    val name: String?,
    val orderValue: Int?,
    val selected: String?,
    val soundUrl: String?,
    val subjectColor: String?
)
