/*
 * Supplies noise, noise-list and explore content as Flows of lists, along with collection calls
 * keyed by sound and user ids: a status check, setting, listing, and a falseCollect request.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.core.model.data.ExploreGroup
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.core.network.model.dto.request.CollectRequest
import com.prirolin.peats.v2.core.network.model.dto.request.FalseCollect

import kotlinx.coroutines.flow.Flow

interface NoiseRepository {
    fun getNoise(): Flow<List<NoiseGroup>>
    fun getNoiseList(): Flow<List<NoiseListGroup>>

    fun getExplore(): Flow<List<ExploreGroup>>

    fun isCollect(soundIds: String, userId: String): Flow<CollectGroup>

    fun setCollect(collectRequest: CollectRequest): Flow<Boolean>

    fun getCollect(userId: String): Flow<List<CollectGroup>>
    /**
     * falseCollect emits a String, while setCollect emits a Boolean, so callers must handle the
     * two results differently.
     */
    fun falseCollect(falseCollect: FalseCollect): Flow<String>
}
