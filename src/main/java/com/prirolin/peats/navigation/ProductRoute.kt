package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 产品页面的导航路由
 */
@Serializable
data object ProductRoute : NavKey
