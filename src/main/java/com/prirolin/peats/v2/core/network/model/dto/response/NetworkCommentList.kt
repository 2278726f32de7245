/*
 * Serializable response that pairs a total count with a list of rows of any type T.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class NetworkCommentList<T>(
    val total: Int, // 评论总数量
    val rows: List<T>,
)
