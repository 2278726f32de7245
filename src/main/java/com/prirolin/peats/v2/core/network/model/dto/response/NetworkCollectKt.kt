/*
 * Converts the network collection record and its nested sound entries into domain types, copying
 * every field across unchanged.
 */
@file:JvmName("NetworkCollectKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseList

fun NetworkCollect.asExternalModel(): CollectGroup = CollectGroup(
    id = id,
    name = name,
    userId = userId,
    soundSourceResponseList = soundSourceResponseList?.map {
        // Each element uses the nested mapper below; a null list becomes an empty one, so the
        // domain model never holds null here.
        it.asExternalModel()
    } ?: listOf()
)

/**
 * Field-for-field copy of one entry, invoked by the outer mapper for every list element.
 */
fun NetworkCollect.SoundSourceResponseList.asExternalModel() = SoundSourceResponseList(
    id = id,
    image = image,
    name = name,
    orderValue = orderValue,
    selected = selected,
    soundUrl = soundUrl,
    subjectColor = subjectColor
)
