package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/***
 * 用于解析分页的payload。
 * @param total 表示总共有多少条记录
 * @param rows 当前分页里的数据
 */
@Serializable
data class NetworkEQList<T>(
    val total: Int, val rows: List<T>
)
