/*
 * Holds a user-linked, named group of sound source entries; all fields are nullable, and the list
 * defaults to null.
 */
package com.prirolin.peats.v2.core.model.data

data class CollectGroup(
    val id: String?,
    val name: String?,
    val userId: Long?,
    val soundSourceResponseList: List<SoundSourceResponseList>? = null,
)
