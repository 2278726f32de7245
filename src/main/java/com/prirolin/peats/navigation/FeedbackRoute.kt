package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 反馈路由 - 需要登录态
 */
@Serializable
data object FeedbackRoute : NavKey, AppBackStack.RequiresLogin
