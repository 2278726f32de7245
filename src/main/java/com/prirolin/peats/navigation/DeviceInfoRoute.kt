/*
 * Serializable navigation key with no arguments; as a data object it is a single, always-equal
 * instance.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object DeviceInfoRoute : NavKey
