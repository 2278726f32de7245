/*
 * Defines the serialized shape of a collection record from the network, which carries an optional
 * list of nested sound entries.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the sound list has a default, so under default decoding it alone may be left out of the
 * payload.
 */
@Serializable
data class NetworkCollect(
    val id: String?,
    val name: String?,
    val userId: Long?,
    @SerialName("soundSourceResponseList")
    val soundSourceResponseList: List<SoundSourceResponseList>? = null,
){
    /**
     * No field here is nullable or defaulted, so decoding an entry fails if any value is missing
     * or null.
     */
    @Serializable
    data class SoundSourceResponseList(
        val id: String,
        val image: String,
        val name: String,
        val orderValue: Int,
        val selected: String,
        val soundUrl: String,
        val subjectColor: String
    )
}
