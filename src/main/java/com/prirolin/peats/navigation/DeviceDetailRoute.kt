/*
 * Serializable navigation key carrying one productId; two keys with the same productId compare
 * equal.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class DeviceDetailRoute(val productId: String) : NavKey
