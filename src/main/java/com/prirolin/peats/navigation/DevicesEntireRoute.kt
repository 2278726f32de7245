/*
 * Serializable navigation key whose only argument is a productId string, compared by value.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class DevicesEntireRoute(val productId: String) : NavKey
