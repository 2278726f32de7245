/*
 * Serializable navigation key with no arguments, a single data object instance.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object DevicesRoute : NavKey
