/*
 * Holds one location fix as immutable values: coordinates, a timestamp and integer fix type, plus
 * optional accuracy, motion, address parts, satellite and operator counts, building and floor
 * data, and a PoiData list.
 */
package com.prirolin.peats.v2.core.model.data

/**
 * Only latitude, longitude, timestamp and locType are required, so readers must handle null for
 * every other field.
 */
data class MapLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val altitude: Double?,
    val speed: Float?,
    val direction: Float?,
    val timestamp: Long,
    val locType: Int,
    val locTypeDescription: String?,
    val coorType: String?,
    val addressString: String?,
    val country: String?,
    val province: String?,
    val city: String?,
    val district: String?,
    val town: String?,
    val street: String?,
    val streetNumber: String?,
    val cityCode: String?,
    val adCode: String?,
    val locationDescribe: String?,
    val satelliteCount: Int?,
    val operators: Int?,
    val networkLocationType: String?,
    val buildingID: String?,
    val buildingName: String?,
    val floor: String?,
    val poiList: List<PoiData>?
)
