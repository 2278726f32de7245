/*
 * Declares a serializable navigation key with no arguments, as a single shared object.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object WhiteNoiseRoute : NavKey
