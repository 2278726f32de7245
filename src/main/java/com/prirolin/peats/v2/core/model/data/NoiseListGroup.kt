/*
 * Plain immutable record of a noise list group and its sound sources, with every field nullable.
 */
package com.prirolin.peats.v2.core.model.data

data class NoiseListGroup(
    val id: String?,
    val name: String?,
    val image: String?,
    val orderValue: Int?,
    val selected: String?,
    val soundIds: String?,
    val soundSourceResponseList: List<SoundSourceResponseListTwo>?
)
