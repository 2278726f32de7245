package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable
import unnamed.LoginOrRegisterScreenType

/**
 * 登录/注册路由
 */
@Serializable
data class LoginRegisterRoute(val type: LoginOrRegisterScreenType) : NavKey
