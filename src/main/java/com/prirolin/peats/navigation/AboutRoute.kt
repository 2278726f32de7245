/*
 * Serializable navigation key for About that takes no arguments and is not marked as requiring
 * login.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object AboutRoute : NavKey
