/*
 * Describes a named function group, its orderValue and its member functions, decodable through
 * kotlinx.serialization.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class FunctionGroupResponse(
        val groupId: String,
        val groupName: String,
        val orderValue: Int,
        val funcResponseList: List<FunctionResponse>
)
