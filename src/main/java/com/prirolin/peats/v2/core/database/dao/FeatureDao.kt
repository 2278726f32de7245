/*
 * Stores feature groups, features and each device's feature values in Room. Every write is an
 * insert with REPLACE, so the same calls both add rows and overwrite rows whose key already
 * exists. syncFeatureStates turns a map of feature id to FeatureState into state rows for one
 * device and writes them in one transaction. Reads load groups with their features, one feature
 * joined with a device's state, root and child features for building a tree, and features whose
 * stored command text carries a getCmd key.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity
import com.prirolin.peats.v2.core.database.model.FeatureEntity
import com.prirolin.peats.v2.core.database.model.FeatureGroupEntity
import com.prirolin.peats.v2.core.model.data.FeatureState
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for feature groups, features and the per-device feature states.
 */
@Dao
interface FeatureDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeatureGroup(group: FeatureGroupEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeatureGroups(groups: List<FeatureGroupEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeature(feature: FeatureEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeatures(features: List<FeatureEntity>)

    /**
     * Insert with REPLACE, so a state that conflicts with an existing row overwrites it instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateFeatureState(state: DeviceFeatureStateEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateFeatureStates(states: List<DeviceFeatureStateEntity>)

    /**
     * Writes the given states (keyed by feature id) for one device.
     */
    @Transaction
    suspend fun syncFeatureStates(deviceAddress: String, states: Map<Long, FeatureState>) {
        // Only the features in the map are written; states this device already has for other
        // features stay. An empty map writes nothing. Example: {3 to a FeatureState} writes a
        // single row for this device and feature 3.
        updateFeatureStates(states.map { (featureId, state) ->
            DeviceFeatureStateEntity(
                deviceAddress = deviceAddress,
                featureId = featureId,
                value = state.value,
                meaning = state.meaning,
                lastUpdateAt = state.lastUpdateAt
            )
        })
    }

    /**
     * The Flow result lets Room run the query again when the tables it reads change. Groups come
     * out in orderValue order.
     */
    @Transaction
    @Query("SELECT * FROM feature_groups ORDER BY orderValue")
    fun getAllFeatureGroups(): Flow<List<FeatureGroupWithFeatures>>

    @Transaction
    @Query("SELECT * FROM feature_groups WHERE id = :groupId")
    suspend fun getFeatureGroup(groupId: String): FeatureGroupWithFeatures?

    @Query("""
        SELECT f.*, s.value, s.meaning, s.lastUpdateAt as stateUpdateAt
        FROM features f
        LEFT JOIN device_feature_states s ON f.id = s.featureId AND s.deviceAddress = :deviceAddress
        WHERE f.id = :featureId
    """)
    /**
     * Because of the LEFT JOIN, a feature with no state for this device still comes back, with
     * null state columns. The state's lastUpdateAt is renamed stateUpdateAt for mapping. The
     * result is null when no feature has that id.
     */
    suspend fun getFeatureWithState(deviceAddress: String, featureId: Long): FeatureWithState?

    @Query("""
        SELECT * FROM device_feature_states 
        WHERE deviceAddress = :deviceAddress
    """)
    suspend fun getDeviceFeatureStates(deviceAddress: String): List<DeviceFeatureStateEntity>

    /**
     * Uses IS NULL because "parentId = NULL" never matches in SQL; this returns the top level of
     * one group's tree.
     */
    @Query("SELECT * FROM features WHERE parentId IS NULL AND groupId = :groupId ORDER BY orderValue")
    suspend fun getRootFeatures(groupId: String): List<FeatureEntity>

    @Query("SELECT * FROM features WHERE parentId = :parentId ORDER BY orderValue")
    suspend fun getChildFeatures(parentId: Long): List<FeatureEntity>

    @Query("SELECT * FROM features WHERE code = :code")
    suspend fun getFeatureByCode(code: String): FeatureEntity?

    @Query("""
        SELECT * FROM features 
        WHERE command IS NOT NULL 
        AND command LIKE '%"getCmd":%'
    """)
    /**
     * Matches the literal text "getCmd": anywhere in the command column, so a command is selected
     * by its text only.
     */
    suspend fun getSyncableFeatures(): List<FeatureEntity>

    /**
     * Removes every state row for the device; the features and groups are untouched.
     */
    @Query("DELETE FROM device_feature_states WHERE deviceAddress = :deviceAddress")
    suspend fun deleteDeviceFeatureStates(deviceAddress: String)
}
