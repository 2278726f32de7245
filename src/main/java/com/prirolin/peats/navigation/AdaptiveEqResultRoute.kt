/*
 * Serializable navigation key marked as requiring login, whose optional eqIdArg defaults to null.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class AdaptiveEqResultRoute(val eqIdArg: String? = null) :
    NavKey,
    AppBackStack.RequiresLogin
