/*
 * Models one comment record with kotlinx serialization; every property has a default, so input
 * that lacks a field decodes to that default.
 */
package com.prirolin.peats.v2.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class CommentGroup(
    val id: Int = 1,
    val productId: Int = 15,
    val userId: String = "1679823635350757377",
    val content: String = "很出色的一款耳机",
    val nickName: String = "",
    val avatarUrl: String = "",
    val evaluateTime: String = "1970-01-01",
    val anonymity: String = "2",
    val likesTimes: Int = 0,
    val upvote: Boolean = false,
    val likeId: String? = ""
)
