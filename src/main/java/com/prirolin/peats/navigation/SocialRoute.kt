/*
 * Serializable navigation key with no arguments, kept as a single data object instance.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object SocialRoute : NavKey
