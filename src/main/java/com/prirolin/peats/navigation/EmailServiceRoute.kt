/*
 * Serializable argument-free navigation key that also implements AppBackStack.RequiresLogin.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object EmailServiceRoute : NavKey, AppBackStack.RequiresLogin
