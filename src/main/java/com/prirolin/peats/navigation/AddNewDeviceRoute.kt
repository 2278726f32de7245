/*
 * Serializable navigation key whose name and address are optional and default to null.
 */
package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class AddNewDeviceRoute(val name: String? = null, val address: String? = null) :
    NavKey
