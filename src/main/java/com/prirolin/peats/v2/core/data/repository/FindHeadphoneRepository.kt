/*
 * Rings each earbud through separate suspend calls, exposes battery, per-side ring state and
 * location as Flows, and turns a MapLocation into a nullable address string.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.MapLocation

import kotlinx.coroutines.flow.Flow

interface FindHeadphoneRepository {

    suspend fun ringLeft(open: Boolean)

    suspend fun ringRight(open: Boolean)

    suspend fun readRingStatus()

    fun getBattery(): Flow<Battery?>

    fun getLeftRingState(): Flow<Boolean>

    fun getRightRingState(): Flow<Boolean>

    fun getHeadphoneLocation(): Flow<MapLocation?>

    fun reverseGeocodeStr(mapLocation: MapLocation): Flow<String?>
}
