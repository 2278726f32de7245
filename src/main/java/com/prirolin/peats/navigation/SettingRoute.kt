/*
 * Serializable singleton navigation key; it holds no state, so every reference is the same key.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object SettingRoute : NavKey
