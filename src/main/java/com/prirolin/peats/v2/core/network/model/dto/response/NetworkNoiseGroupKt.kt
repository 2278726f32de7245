/*
 * Maps a network noise group to the domain NoiseGroup, renaming id, name, image and soundUrl to
 * their group-prefixed fields.
 */
@file:JvmName("NetworkNoiseGroupKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.NoiseGroup

fun NetworkNoiseGroup.asExternalModel() = NoiseGroup(
    groupId = id,
    groupName = name,
    groupImage = image,
    groupSoundUrl = soundUrl,
    selected = selected,
    orderValue = orderValue,
    subjectColor = subjectColor,
)
