/*
 * Serializable navigation key whose optional email defaults to null when omitted.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRoute(val email: String? = null) : NavKey
