/*
 * Serializable navigation key that carries one url string as its only argument.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class WebViewRoute(
    val url: String
) : NavKey
