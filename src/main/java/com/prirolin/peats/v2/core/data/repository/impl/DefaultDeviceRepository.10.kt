package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.model.data.Feature
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Loads features and maps each loaded entity together with its direct children.
@Singleton
class DefaultDeviceRepository @Inject constructor(
    private val featureDao: FeatureDao,
    private val ioDispatcher: CoroutineDispatcher
) : BaseRepository(), DeviceRepository {

    /**
     * Runs on ioDispatcher so callers may invoke it from the main thread. Each root feature
     * triggers one extra getChildFeatures query, so a group with N roots costs N + 1 DAO calls.
     */
    override suspend fun getFeaturesInGroup(groupId: String): List<Feature> = withContext(ioDispatcher) {
        featureDao.getRootFeatures(groupId = groupId).map { featureEntity ->
            val childFeatureEntities = featureDao.getChildFeatures(parentId = featureEntity.id)
            // Only direct children are passed; grandchildren are not loaded here.
            mapFeatureEntityToFeature(featureEntity, childFeatureEntities)
        }
    }

    override suspend fun getChildFeatures(parentId: Long): List<Feature> = withContext(ioDispatcher) {
        // Same one-level expansion as getFeaturesInGroup, but starting from the children of
        // parentId. An unknown parentId yields an empty list.
        featureDao.getChildFeatures(parentId = parentId).map { featureEntity ->
            val childFeatureEntities = featureDao.getChildFeatures(parentId = featureEntity.id)
            mapFeatureEntityToFeature(featureEntity, childFeatureEntities)
        }
    }

}
