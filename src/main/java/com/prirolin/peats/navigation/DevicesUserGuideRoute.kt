/*
 * Serializable navigation key carrying an optional productId, which is null when the caller omits
 * it.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class DevicesUserGuideRoute(
    val productId: Long? = null,
) : NavKey
