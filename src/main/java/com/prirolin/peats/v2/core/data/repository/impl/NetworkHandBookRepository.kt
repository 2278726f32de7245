/*
 * Serves handbook groups, banners and a purchase flag as flows, each built by BaseRepository's
 * request helper around one network data source call, with responses mapped to app models by
 * asExternalModel.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.HandBookRepository
import com.prirolin.peats.v2.core.model.data.BannerList
import com.prirolin.peats.v2.core.model.data.HandBookGroup
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkHandBookRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
): BaseRepository(), HandBookRepository {
    override fun getHandBookGroup(): Flow<List<HandBookGroup>> = request {
        // Of the three methods, only this one has its own catch, so a failed fetch still yields a
        // single emission.
        try {
            emit(networkDataSource.getHandBookProducts().map {
                it.asExternalModel()
            })
        } catch (e: Exception) {
            // On failure, emit an empty list instead of propagating the error
            emit(listOf())
        }
    }

    override fun getBanner(): Flow<BannerList> = request {
        emit(networkDataSource.getBanner().asExternalModel())
    }

    override fun getPurchase(id: String): Flow<Boolean> = request {
        // The Boolean for the given id is emitted unchanged, with no mapping step.
        emit(networkDataSource.getPurchase(id))
    }

}
