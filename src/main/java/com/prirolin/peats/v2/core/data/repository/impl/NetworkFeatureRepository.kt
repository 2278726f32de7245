/*
 * Fetches the feature groups for a code and version from the network and maps each
 * functionResponses entry to a domain FeatureGroup, emitting the whole list once as a Flow.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.FeatureRepository
import com.prirolin.peats.v2.core.model.data.FeatureGroup
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.response.toDomain
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class NetworkFeatureRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) : BaseRepository(), FeatureRepository {
    override fun getFeatureByCodeVersion(code: String, version: String): Flow<List<FeatureGroup>> = request {
        // An empty functionResponses still yields one emission, an empty list.
        networkDataSource.getFeatures(code, version).functionResponses.map { it.toDomain() }.also { emit(it) }
    }
}
