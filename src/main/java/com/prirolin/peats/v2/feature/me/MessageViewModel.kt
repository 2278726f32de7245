/*
 * A Hilt-injected view model that hands profile edits and feedback image uploads to repositories,
 * each on its own coroutine in viewModelScope. Profile edits show a toast on success and only log
 * failures. Image uploads publish the returned link, or an empty string on failure, through a
 * StateFlow. uiState emits a single Idle value.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.FeedbackRepository
import com.prirolin.peats.v2.core.data.repository.MessageRepository
import com.prirolin.peatsaudio2.ui.showToast
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class MessageViewModel @Inject constructor(
    private val message: MessageRepository,
    private val feedbackRepository: FeedbackRepository
) : ViewModel() {

    /**
     * Shared only while collected and kept live for 5 seconds after the last collector leaves;
     * because the source is one Idle value, collectors only ever see Idle.
     */
    val uiState: StateFlow<MessageUiState.Idle> = flowOf(MessageUiState.Idle)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = MessageUiState.Idle
        )

    //上传图片结果
    private val _imageUploadResult = MutableStateFlow("")
    /**
     * A read-only view that starts empty, so an empty value covers both "nothing uploaded yet" and
     * "last upload failed".
     */
    val imageUploadResult: StateFlow<String> = _imageUploadResult

    /**
     * Main.immediate keeps collection, including the toast, on the main thread; a toast appears
     * once for each value the repository emits, while errors are only logged.
     */
    fun redact(nickName: String, avatarUrl: String, sex: String, context: Context): Job =
        viewModelScope.launch(Dispatchers.Main.immediate) {
            message.redact(nickName, avatarUrl, sex)
                .catch { Timber.w(it) }
                .collect {
                    showToast(R.string.v2_feature_me_update_success, context)
                }
        }

    fun commitImg(img: String): Job =
        viewModelScope.launch {
            feedbackRepository.setFeedbackImage(img)
                .catch { Timber.w(it)
                    // On failure the value is reset to empty so that an earlier upload's link is
                    // not read as this upload's result; if it is already empty, StateFlow emits
                    // nothing new.
                    _imageUploadResult.value = ""}
                .collect { avatar ->
                    _imageUploadResult.value = avatar.link
                }
        }
}

private val String.md5: String
    get() {
        val md = MessageDigest.getInstance("MD5")
        val digested = md.digest(toByteArray())
        return digested.joinToString("") { byte -> "%02x".format(byte) }
    }
