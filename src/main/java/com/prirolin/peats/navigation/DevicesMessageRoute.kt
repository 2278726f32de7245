/*
 * Argument-free serializable navigation key, a single data object shared by every navigation to
 * it.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object DevicesMessageRoute : NavKey
