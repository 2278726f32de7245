package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 均衡器页路由
 *
 * @property eqId 均衡器 ID
 */
@Serializable
data class EqRoute(val eqId: String? = null) :
    NavKey,
    AppBackStack.RequiresLogin
