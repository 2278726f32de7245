/*
 * Route key with an image URL and steps; equal fields give equal keys.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ConnectionGuideRoute(
    val imageUrl: String,
    val steps: List<String>,
) : NavKey
