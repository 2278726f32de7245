/*
 * Serializable navigation key holding an optional product id, null by default.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class UserGuideRoute(val productId: Long? = null) : NavKey
