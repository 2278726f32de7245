/*
 * Holds one feedback record as decoded from a network response; every property is nullable, so an
 * explicit JSON null in any field still decodes.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates a serializer that matches JSON keys to these property names;
 * no property has a default, so each key must be present unless the Json configuration relaxes
 * that.
 */
@Serializable
data class NetworkFeedback(
    val content: String?,
    val createBy: String?,
    val createTime: String?,
    val deleted: Int?,
    val email: String?,
    val feedbackImage: String?,
    val frequency: String?,
    val id: Long?,
    val phone: String?,
    val productId: Long?,
    val questionName: String?,
    val questionType: String?,
    val remark: String?,
    val status: Int?,
    val triggerTime: String?,
    val updateBy: String?,
    val updateTime: String?,
    val userId: String?
)
