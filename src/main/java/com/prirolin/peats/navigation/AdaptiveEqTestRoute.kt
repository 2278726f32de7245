/*
 * Serializable navigation key that takes no arguments and is marked as requiring login.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object AdaptiveEqTestRoute : NavKey, AppBackStack.RequiresLogin
