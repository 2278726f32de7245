/*
 * Converts a network noise list and its nested sound entries into the NoiseListGroup and
 * SoundSourceResponseListTwo data models, field by field.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.core.model.data.SoundSourceResponseListTwo

/**
 * A null sound source list becomes an empty list, and each entry is converted by the nested mapper
 * below.
 */
fun NetworkNoiseList.asExternalModel() = NoiseListGroup(
    id = id,
    name = name,
    image = image,
    orderValue = orderValue,
    selected = selected,
    soundIds = soundIds,
    soundSourceResponseList = soundSourceResponseList?.map { it.asExternalModel() } ?: emptyList(),
)

/**
 * Used once per list element; copies each field across unchanged.
 */
fun NetworkNoiseList.SoundSourceResponseListTwo.asExternalModel() = SoundSourceResponseListTwo(
    id = id,
    image = image,
    name = name,
    orderValue = orderValue,
    selected = selected,
    soundUrl = soundUrl,
    subjectColor = subjectColor,
)
