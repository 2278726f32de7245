package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 我的路由
 */
@Serializable
data object MeRoute : NavKey
