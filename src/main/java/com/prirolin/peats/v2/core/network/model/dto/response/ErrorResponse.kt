package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * API 错误响应格式
 */
@Serializable
data class ErrorResponse(
    val code: Int,
    val success: Boolean,
    val message: String,
    val traceId: String
)
