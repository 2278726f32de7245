/*
 * Exposes one read: the feature groups for a code-and-version pair, delivered as a Flow of lists.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.FeatureGroup

import kotlinx.coroutines.flow.Flow

interface FeatureRepository {

    /**
     * 根据otaCode和版本获取feature_group数据
     */

    fun getFeatureByCodeVersion(code: String, version: String): Flow<List<FeatureGroup>>

}
