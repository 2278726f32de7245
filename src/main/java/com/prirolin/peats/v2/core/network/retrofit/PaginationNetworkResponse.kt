package com.prirolin.peats.v2.core.network.retrofit

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 分页网络响应数据类
 * @param T 响应数据的类型
 * @property total 总数
 * @property code 响应码
 * @property message 响应消息
 * @property traceId 追踪ID
 * @property rows 数据列表
 */
@Serializable
data class PaginationNetworkResponse<T>(
    val total: Int,
    val code: Int,
    val message: String,
    val traceId: String,
    @Contextual
    val rows: List<T>
)
