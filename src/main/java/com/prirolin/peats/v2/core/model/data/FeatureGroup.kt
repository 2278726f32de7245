/*
 * Holds an identified, named group of Feature items with an orderValue.
 */
package com.prirolin.peats.v2.core.model.data

data class FeatureGroup(
    val id: String,
    val name: String,
    val orderValue: Int,
    val features: List<Feature>
)
