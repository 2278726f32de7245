package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 均衡器空间页路由
 *
 * @property productName 产品名称
 * @property code 编码
 */
@Serializable
data class EqSpaceRoute(val productName: String? = null, val code: String? = null) :
    NavKey,
    AppBackStack.RequiresLogin
