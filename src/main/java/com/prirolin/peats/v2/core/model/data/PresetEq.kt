/*
 * Holds one preset equalizer's values: its points, masterGain, handleWay, type and orderValue,
 * none reassignable.
 */
package com.prirolin.peats.v2.core.model.data

data class PresetEq(
    val eqId: String,
    val eqName: String,
    val eqImage: String,
    val masterGain: Double,
    val eqPoint: List<EqPoint>,
    val handleWay: HandleWay,
    val protocolVersion: String,
    val type: EqType,
    val orderValue: Int,
)
