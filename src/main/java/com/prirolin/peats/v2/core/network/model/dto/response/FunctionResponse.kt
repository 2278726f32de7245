/*
 * Models one node of a function tree read from serialized input, with its sub-nodes nested
 * recursively in children.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from the input, but a missing id, code, groupId,
 * funName, styleType or orderValue makes decoding fail.
 */
@Serializable
data class FunctionResponse(
    val id: Long,
    val code: String,
    val groupId: String,
    val parentId: Long? = null,
    val funName: String,
    val optionTag: String? = null,
    val icon: String? = null,
    val route: String? = null,
    val styleType: String,
    val displayPage: String? = null,
    val command: String? = null,
    val orderValue: Int,
    val children: List<FunctionResponse> = emptyList()
)
