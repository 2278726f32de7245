/*
 * Serves home noise, playback list, collection and explore data as flows by calling the injected
 * network data source and converting its response types into domain models. Each method wraps
 * exactly one data-source call in the request builder inherited from BaseRepository, and the block
 * emits that call's result once. No state is kept between calls apart from the data source itself.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.NoiseRepository
import com.prirolin.peats.v2.core.model.data.CollectGroup
import com.prirolin.peats.v2.core.model.data.ExploreGroup
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.model.data.NoiseListGroup
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.CollectRequest
import com.prirolin.peats.v2.core.network.model.dto.request.FalseCollect
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCollect
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkExploreGroup
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkNoiseList
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is enough because the only field is the injected data source.
 */
@Singleton
class NetworkNoiseRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) : BaseRepository(), NoiseRepository {

    /**
     * 以数据流的形式返回首页声音列表
     */
    override fun getNoise(): Flow<List<NoiseGroup>> =
        request {
            // The mapping turns each network group into a NoiseGroup one to one, so size and order
            // follow the response.
            emit(
                networkDataSource
                    .getNoise()
                    .map { it.asExternalModel() }
            )
        }

    /**
     * 以数据流的形式返回进入播放详情声音列表
     */
    override fun getNoiseList(): Flow<List<NoiseListGroup>> = request {
        emit(
            networkDataSource
                .getNoiseList()
                .map(NetworkNoiseList::asExternalModel)
        )
    }

    /**
     * 收藏、取消收藏
     */
    override fun setCollect(collectRequest: CollectRequest): Flow<Boolean> =
        request {
            // The data source's Boolean is passed through unchanged; falseCollect likewise emits
            // its String as returned.
            emit(
                networkDataSource
                    .setCollect(collectRequest)
            )
        }

    /**
     * 获取收藏列表
     */
    override fun getCollect(userId: String): Flow<List<CollectGroup>> =
        request {
            // The elements here are nullable, so the non-null assertion throws
            // NullPointerException on a null element before anything is emitted.
            emit(
                networkDataSource
                    .getCollect(userId)
                    .map { it!!.asExternalModel() }
            )
        }

    /**
     * 收藏状态检查
     */
    override fun isCollect(soundIds: String, userId: String): Flow<CollectGroup> =
        request {
            // A single response object, not a list, is converted, so the flow yields one
            // CollectGroup for the given ids and user.
            emit(
                networkDataSource
                    .isCollect(soundIds, userId)
                    .asExternalModel()
            )
        }


    /**
     * 删除收藏某一条数据
     */
    override fun falseCollect(falseCollect: FalseCollect): Flow<String> =
        request {
            emit(
                networkDataSource
                    .falseCollect(falseCollect)
            )
        }

    /**
     * Explore groups follow the same fetch, convert and emit-once path as getNoiseList.
     */
    override fun getExplore(): Flow<List<ExploreGroup>> = request {
        emit(
            networkDataSource
                .getExplore()
                .map(NetworkExploreGroup::asExternalModel)
        )
    }

}
