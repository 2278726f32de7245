package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 首页路由
 */
@Serializable
data object HomeRoute : NavKey
