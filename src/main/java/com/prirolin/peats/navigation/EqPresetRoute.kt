package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/** 均衡器预设页路由 */
@Serializable
data object EqPresetRoute : NavKey
