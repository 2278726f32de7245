/*
 * Argument-free navigation key, serializable as a singleton object with no fields.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object SocialMediaRoute : NavKey
