/*
 * Argument-free serializable navigation key; being a data object, one instance serves every use.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object DeiceVersionRoute : NavKey
