package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 在线客服路由 - 需要登录态
 */
@Serializable
data object OnlineServiceRoute : NavKey, AppBackStack.RequiresLogin
