package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 描述: 自定义手势设置路由
 */
@Serializable
data object CustomGesturesRoute : NavKey
