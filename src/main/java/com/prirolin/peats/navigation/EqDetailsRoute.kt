package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 均衡器详情页路由
 *
 * @property eqId 均衡器 ID
 */
@Serializable
data class EqDetailsRoute(val eqId: String? = null) :
    NavKey,
    AppBackStack.RequiresLogin
