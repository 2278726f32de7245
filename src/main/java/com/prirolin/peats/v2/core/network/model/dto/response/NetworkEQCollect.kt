package com.prirolin.peats.v2.core.network.model.dto.response

import com.prirolin.peats.v2.core.model.data.EQCollectGroup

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
