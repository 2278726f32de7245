/*
 * Exposes the about-us and official URLs as flows by handing the inherited request helper a block
 * that emits the matching network data source lookup, one block per URL.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.ServerRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * ServerRepository backed by the network: each URL is fetched once per collection.
 */
class NetworkServerRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) : BaseRepository(), ServerRepository {

    override val aboutUsUrl: Flow<String> = request {
        emit(networkDataSource.getAboutUsUrl())
    }

    override val officialUrl: Flow<String> = request {
        emit(networkDataSource.getOfficialUrl())
    }
}
