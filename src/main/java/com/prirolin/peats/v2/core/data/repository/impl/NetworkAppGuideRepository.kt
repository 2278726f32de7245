/*
 * Supplies the app guide image URL list by fetching it from the network data source and emitting
 * its imageList inside BaseRepository's request flow builder.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.AppGuideRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class NetworkAppGuideRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
) : BaseRepository(), AppGuideRepository {
    override val appGuideImages: Flow<List<String>> = request {
        emit(networkDataSource.getAppGuideImages().imageList)
    }
}
