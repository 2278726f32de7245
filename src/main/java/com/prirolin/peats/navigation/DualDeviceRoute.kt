/*
 * Serializable navigation key with no arguments, declared as a singleton data object.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object DualDeviceRoute : NavKey
