/*
 * Login-gated route key; logOut removes it from the stack.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object CustomerServiceRoute : NavKey, AppBackStack.RequiresLogin
