/*
 * Describes one collected EQ entry: author, product, fjson, gainJson and qjson float lists, text
 * and like state.
 */
package com.prirolin.peats.v2.core.model.data

data class EQCollectGroup(
    val id: Int,
    val eqSpaceId : Int,
    val nickName: String,
    val avatarUrl: String,
    val eqId : Int,
    val otaCode : String,
    val productName: String,
    val fjson: List<Float>,
    val gainJson : List<Float>,
    val qjson : List<Float>,
    val content: String,
    val upvote: Boolean,
    val likeId : Int?=0,
    val viewTimes: Int?=0,
    val likesTimes: Int?=0,
    val createTime: String
)
