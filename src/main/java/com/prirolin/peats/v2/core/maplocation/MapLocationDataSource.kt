/*
 * Contract for a source that streams current map locations and reports whether location services
 * are on.
 */
package com.prirolin.peats.v2.core.maplocation

import com.prirolin.peats.v2.core.model.data.MapLocation
import kotlinx.coroutines.flow.Flow

interface MapLocationDataSource {
    fun getCurrentLocation(): Flow<MapLocation>
    fun checkLocationFeatureEnable(): Boolean
}
