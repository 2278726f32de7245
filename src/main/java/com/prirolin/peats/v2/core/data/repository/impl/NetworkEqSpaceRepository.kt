/*
 * Exposes EQ list, detail, like, collect and search operations as flows for EqSpaceRepository by
 * delegating each one to a single NetworkDataSource call. Each method hands a block to the
 * inherited request builder, and that block emits the single result of its call. Paging arguments
 * and request objects are passed on unchanged, so any checking of them is left to the data source.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.EqSpaceRepository
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.CollectEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LikeEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup
import com.prirolin.peats.v2.core.network.model.dto.response.LikeEQResponse
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkEQList
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * With Singleton scope, the injector shares one instance, and therefore one data source, across
 * all its users.
 */
@Singleton
class NetworkEqSpaceRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) : BaseRepository(), EqSpaceRepository {

    /**
     * Passes otaCode, pageNum and pageSize in that order, without checking their ranges.
     */
    override fun getEQList(
        otaCode: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<NetworkEQList<EQGroup>> = request {
        emit(
            networkDataSource.getEQList(
                otaCode,
                pageNum,
                pageSize
            )
        )
    }

    override fun getAllEQList(pageNum: Int, pageSize: Int): Flow<NetworkEQList<EQGroup>> = request {
        emit(networkDataSource.getAllEQList(pageNum, pageSize))
    }

    override fun likeEQ(likeEQRequest: LikeEQRequest): Flow<LikeEQResponse> = request {
        emit(networkDataSource.trueEQ(likeEQRequest))
    }

    /**
     * The like id given here goes straight to falseEQ, the counterpart of the trueEQ call that
     * likeEQ uses.
     */
    override fun cancelLikeEQ(likeId: Int): Flow<Boolean> = request {
        emit(networkDataSource.falseEQ(likeId))
    }

    override fun getEqDetail(id: Int): Flow<EQGroup> = request {
        emit(networkDataSource.eqDetails(id))
    }

    override fun getCollectedList(pageNum: Int, pageSize: Int): Flow<NetworkEQList<EQGroup>> = request {
        emit(networkDataSource.eqCollectList(pageNum, pageSize))
    }

    override fun collectEQ(collectEQRequest: CollectEQRequest): Flow<Int> = request {
        emit(networkDataSource.trueCollectEQ(collectEQRequest))
    }

    override fun cancelCollectEQ(favoritesId: Int): Flow<Boolean> = request {
        emit(networkDataSource.falseCollectEQ(favoritesId))
    }

    override fun getSearchList(): Flow<List<SearchGroup>> = request {
        // The not-null assertion throws NullPointerException if any element of searchList is null,
        // so a single null entry fails the whole list rather than being skipped.
        emit(networkDataSource.searchList().map { it!!.asExternalModel() })
    }
}
