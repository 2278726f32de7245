/*
 * Holds one product's detail and the first page of its reviews for the detail screen. loadComments
 * sets the shared productId, which drives product through a catalogue lookup, and publishes review
 * state to uiState. addComment and upvote read the same productId and return early until
 * loadComments has set it. After a successful write, each action calls loadComments again, so the
 * list and total are refreshed from the server rather than edited locally. Write failures are only
 * logged and leave uiState as it was.
 */
package com.prirolin.peats.v2.feature.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.CommentRepository
import com.prirolin.peats.v2.core.data.repository.HandBookRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.model.data.CommentGroup
import com.prirolin.peats.v2.core.model.data.HandBookGroup
import com.prirolin.peats.v2.core.network.model.dto.request.CommentRequest
import com.prirolin.peats.v2.core.network.model.dto.request.UpvoteRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One product's detail (found by id in the handbook catalogue) and its reviews: list, add, upvote.
 */
@HiltViewModel
class CommentViewModel @Inject constructor(
    private val commentRepository: CommentRepository,
    private val handBookRepository: HandBookRepository,
    private val userDataRepository: UserDataRepository,
) : ViewModel() {

    /**
     * Null until loadComments runs. product waits on it through filterNotNull, and addComment and
     * upvote stop early while it is null.
     */
    private val productId = MutableStateFlow<String?>(null)

    /**
     * flatMapLatest drops the lookup for a previous id when a new id is set. The result is the
     * first HandBook with this id across all groups, or null if none matches, and it is recomputed
     * on each catalogue emission.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val product: StateFlow<HandBookGroup.HandBook?> = productId.filterNotNull()
        .flatMapLatest { id ->
            handBookRepository.getHandBookGroup().map { groups ->
                groups.flatMap { it.productResponses }.firstOrNull { it.id == id }
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = null,
        )

    private val _uiState = MutableStateFlow<CommentUiState>(CommentUiState.Loading)
    /**
     * Starts at Loading. loadComments replaces it with Success or Error but never sets Loading
     * again, so a reload leaves the old list on screen until new data arrives.
     */
    val uiState: StateFlow<CommentUiState> = _uiState.asStateFlow()

    fun loadComments(productId: String) {
        this.productId.value = productId
        viewModelScope.launch {
            // Asks for page 1 with PAGE_SIZE rows. total still carries the server's full count, so
            // 57 reviews show 20 rows and a count of 57.
            commentRepository.getCommentList(productId, 1, PAGE_SIZE)
                .catch { _uiState.value = CommentUiState.Error(it) }
                .collect { _uiState.value = CommentUiState.Success(it.total, it.rows) }
        }
    }

    /**
     * The product id is sent as an Int, so it must be numeric text. The list is reloaded only when
     * the repository emits true.
     */
    fun addComment(content: String, anonymous: Boolean) = viewModelScope.launch {
        val id = productId.value ?: return@launch
        // first() takes the user id once instead of following later changes.
        val userId = userDataRepository.userData.first().userId
        // "1" posts anonymously, "2" under the user's name
        commentRepository.setComment(
            CommentRequest(id.toInt(), userId, content, if (anonymous) "1" else "2"),
        ).catch { Timber.w(it) }.collect { if (it) loadComments(id) }
    }

    fun upvote(comment: CommentGroup) = viewModelScope.launch {
        val id = productId.value ?: return@launch
        // An upvoted comment has its like removed by likeId; otherwise a like is posted for the
        // comment and the current user. Each emission triggers a reload, so upvote and likesTimes
        // come from the server.
        if (comment.upvote) {
            commentRepository.falseUpvote(comment.likeId.orEmpty())
                .catch { Timber.w(it) }.collect { loadComments(id) }
        } else {
            val userId = userDataRepository.userData.first().userId
            commentRepository.trueUpvote(UpvoteRequest(comment.id, userId))
                .catch { Timber.w(it) }.collect { loadComments(id) }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
