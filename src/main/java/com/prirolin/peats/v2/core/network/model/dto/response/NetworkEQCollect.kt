/*
 * Maps one favourite-EQ entry from the server into EQCollectGroup by copying each field by name
 * with no conversion, so the frequency, gain and q lists pass through as received.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.EQCollectGroup
import kotlinx.serialization.Serializable

/**
 * One favourite EQ of the eqFavorites list, field for field what EQCollectGroup holds.
 */
@Serializable
data class NetworkEQCollect(
    val id: Int,
    val eqSpaceId: Int,
    val nickName: String,
    val avatarUrl: String,
    val eqId: Int,
    val otaCode: String,
    val productName: String,
    val fjson: List<Float>,
    val gainJson: List<Float>,
    val qjson: List<Float>,
    val content: String,
    val upvote: Boolean,
    val likeId: Int? = 0,
    val viewTimes: Int? = 0,
    val likesTimes: Int? = 0,
    val createTime: String,
)

/**
 * likeId, viewTimes and likesTimes become 0 only when their key is absent from the JSON; an
 * explicit null is decoded and passed on as null.
 */
fun NetworkEQCollect.asExternalModel(): EQCollectGroup = EQCollectGroup(
    id = id,
    eqSpaceId = eqSpaceId,
    nickName = nickName,
    avatarUrl = avatarUrl,
    eqId = eqId,
    otaCode = otaCode,
    productName = productName,
    fjson = fjson,
    gainJson = gainJson,
    qjson = qjson,
    content = content,
    upvote = upvote,
    likeId = likeId,
    viewTimes = viewTimes,
    likesTimes = likesTimes,
    createTime = createTime
)
