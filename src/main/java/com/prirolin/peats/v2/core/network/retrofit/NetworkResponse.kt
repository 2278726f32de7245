/*
 * Wraps each API payload in status fields. The data payload may be null and is serialized
 * contextually.
 */
package com.prirolin.peats.v2.core.network.retrofit

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class NetworkResponse<T>(
    val code: Int,
    val message: String,
    val success: Boolean,
    val traceId: String,
    @Contextual val data: T?,
)
