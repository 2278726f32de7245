package com.prirolin.peats.v2.feature.product

import com.prirolin.peats.v2.core.model.data.CommentGroup

/**
 * State of a product's reviews: the server's total count and the first page.
 */
sealed interface CommentUiState {
    data object Loading : CommentUiState
    /**
     * total is the server's count across all pages; comments holds only the first page.
     */
    data class Success(val total: Int, val comments: List<CommentGroup>) : CommentUiState
    data class Error(val error: Throwable) : CommentUiState
}
