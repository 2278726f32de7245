/*
 * Converts the network explore group into the ExploreGroup data model through one extension
 * function.
 */
@file:JvmName("NetworkExploreGroupKt")

package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.ExploreGroup

/**
 * Passes all ten values across by name and unchanged, nulls included, so no defaulting or type
 * conversion happens at this step.
 */
fun NetworkExploreGroup.asExternalModel(): ExploreGroup =
    ExploreGroup(
        bgImage = bgImage,
        componentStyle = componentStyle,
        description = description,
        id = id,
        isFrame = isFrame,
        orderValue = orderValue,
        query = query,
        router = router,
        title = title,
        content = content
    )
