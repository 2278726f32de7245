/*
 * Serves comment listing, posting and upvote actions by forwarding each one to the injected
 * network data source. Every method wraps its single call in the request builder inherited from
 * the base repository and emits the result, so callers get the network response unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.CommentRepository
import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.CommentRequest
import com.prirolin.peats.v2.core.network.model.dto.request.UpvoteRequest
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCommentList
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkTrueUpvote
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * @description 网络层的评论仓库
 */
@Singleton
class NetworkCommentRepository @Inject constructor(
    private val networkComment: NetworkDataSource
) : CommentRepository, BaseRepository() {
    /**
     * Paging arguments pass straight through with no range check, so any page number or size
     * reaches the network layer as given.
     */
    override fun getCommentList(
        productId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<NetworkCommentList<CommentGroup>> {
        return request {
            emit(networkComment.getComment(productId, pageNum, pageSize))
        }
    }

    override fun setComment(commentRequest: CommentRequest): Flow<Boolean> {
        return request {
            emit(networkComment.setComment(commentRequest))
        }
    }

    override fun trueUpvote(upvoteRequest: UpvoteRequest): Flow<NetworkTrueUpvote> {
        return request {
            emit(networkComment.trueUpvote(upvoteRequest))
        }
    }

    /**
     * Takes only an id, unlike the upvote call, and emits the network layer's string result as it
     * is.
     */
    override fun falseUpvote(id: String): Flow<String> {
        return request {
            emit(networkComment.falseUpvote(id))
        }
    }
}
