/*
 * Declares the EQ-sharing contract: paged EQGroup lists wrapped in NetworkEQList, a search list,
 * collect and like actions with their cancellations, and a detail lookup, each returned as a Flow
 * that callers collect.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.model.dto.request.CollectEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LikeEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup
import com.prirolin.peats.v2.core.network.model.dto.response.LikeEQResponse
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkEQList

import kotlinx.coroutines.flow.Flow

interface EqSpaceRepository {


    fun getAllEQList(pageNum:Int,pageSize:Int): Flow<NetworkEQList<EQGroup>>

    /**
     * Takes the same pageNum and pageSize as getAllEQList, plus an otaCode string.
     */
    fun getEQList(otaCode: String,pageNum:Int,pageSize:Int): Flow<NetworkEQList<EQGroup>>

    fun getCollectedList(pageNum:Int,pageSize:Int): Flow<NetworkEQList<EQGroup>>
    fun getSearchList(): Flow<List<SearchGroup>>

    fun collectEQ(collectEQRequest: CollectEQRequest): Flow<Int>

    /**
     * Undoing a collect takes an Int id and emits a Boolean, whereas collectEQ emits an Int.
     */
    fun cancelCollectEQ(favoritesId: Int): Flow<Boolean>
    fun likeEQ(likeEQRequest: LikeEQRequest): Flow<LikeEQResponse>

    fun cancelLikeEQ(likeId: Int): Flow<Boolean>

    fun getEqDetail(id: Int): Flow<EQGroup>
}
