/*
 * Handles product comments: paging through a product's comment list, posting a comment, and adding
 * or removing an upvote. Each operation returns a Flow of its result.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peats.v2.core.network.model.dto.request.CommentRequest
import com.prirolin.peats.v2.core.network.model.dto.request.UpvoteRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCommentList
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkTrueUpvote
import kotlinx.coroutines.flow.Flow

/**
 * Adding an upvote takes a full UpvoteRequest, while removing one takes only an id string.
 */
interface CommentRepository {

    // 获取评论列表
    fun getCommentList(productId: String, pageNum: Int, pageSize: Int): Flow<NetworkCommentList<CommentGroup>>

    //发表评论
    fun setComment(commentRequest: CommentRequest): Flow<Boolean>

    //点赞
    fun trueUpvote(upvoteRequest: UpvoteRequest): Flow<NetworkTrueUpvote>

    //取消点赞
    fun falseUpvote(id: String): Flow<String>

}
