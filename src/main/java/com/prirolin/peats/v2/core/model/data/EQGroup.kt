package com.prirolin.peats.v2.core.model.data

import kotlinx.serialization.Serializable

/**
 * Serializable data class: the non-null fields without defaults must be present in decoded input,
 * while the nullable fields may be null but still need a value unless a lenient decoder is
 * configured.
 */
@Serializable
data class EQGroup(
    val id: Int,
    val userId:String?,
    val eqSpaceId: Int?,    //帖子的id
    val nickName: String?,      //用户昵称
    val avatarUrl: String?,     //用户头像地址
    val eqId: Int,
    val otaCode: String,
    val productName: String ,  //耳机型号
    val fjson: List<Float>,  //频率
    val gainJson: List<Float>,   //增益
    val qjson: List<Float>,      //Q值
    val content: String,    //内容
    val upvote: Boolean,    //是否点赞
    val collect: Boolean?,  //是否收藏
    val favoritesId: Int?,  //收藏id
    val likeId: Int?,       //点赞id
    val viewTimes: Int?,    //浏览次数
    val likesTimes: Int?,   //点赞次数
    val createTime: String, //创建时间
)
