/*
 * Serializable route key for the app guide, not gated behind login.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object AppGuideRoute : NavKey
