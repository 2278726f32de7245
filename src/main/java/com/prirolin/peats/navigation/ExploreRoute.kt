package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/** 探索页路由 */
@Serializable
data object ExploreRoute : NavKey
