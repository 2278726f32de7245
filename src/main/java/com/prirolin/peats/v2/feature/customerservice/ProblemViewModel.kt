/*
 * Builds the state for a customer-service problem screen by merging product categories, product
 * data and user data into one FeedbackUiState. It also uploads images one at a time and submits
 * problem reports. The screen state begins as Loading and stays shared for the ViewModel's
 * lifetime. Uploaded image links build up in one string flow, and each submitted report gets the
 * stored user id.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.FeedbackRepository
import com.prirolin.peats.v2.core.data.repository.ProductRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.network.model.dto.request.ProblemRequest
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class ProblemViewModel @Inject constructor(
    private val feedbackRepository: FeedbackRepository,
    private val productRepo: ProductRepository,
    private val userDataRepository: UserDataRepository,
) : ViewModel() {

    val setUserEmail: Flow<String> = userDataRepository.userData.map {
        it.userEmail
    }

    val setUserPhone: Flow<String> = userDataRepository.userData.map {
        it.userPhone
    }

    /**
     * Eager sharing starts collecting as soon as the ViewModel exists, so the state is ready
     * before any screen collects it.
     */
    val uiState: StateFlow<FeedbackUiState> = uiState().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = FeedbackUiState.Loading
    )

    // Links of uploaded images, joined with ';'
    private val _imageUploadResult = MutableStateFlow("")

    val imageUploadResult: StateFlow<String>
        get() = _imageUploadResult

    fun commit(problemRequest: ProblemRequest, onResult: (Boolean) -> Unit) = viewModelScope.launch {
        // Overwrites whatever userId the caller set with the one from the latest stored user data.
        problemRequest.userId = userDataRepository.userData.first().userId
        // A failure is logged and reported to the caller as false.
        feedbackRepository.setProblemGroup(problemRequest).catch {
            Timber.w(it)
            onResult(false)
        }.collect {
            // Success is reported only when the request content is non-empty; otherwise onResult
            // is not called for that emission.
            if (problemRequest.content != "") {
                onResult(true)
            }
        }
    }

    fun commitImg(img: String) = viewModelScope.launch {
        // A failed upload clears the whole value, which drops links gathered by earlier uploads.
        feedbackRepository.setFeedbackImage(img).catch {
            Timber.w(it)
            _imageUploadResult.value = ""
        }.collect { avatar ->
            _imageUploadResult.value = if (_imageUploadResult.value.isNotEmpty()) {
                _imageUploadResult.value + ";" + avatar.link
            } else {
                avatar.link
            }
        }
    }

    private fun uiState(): Flow<FeedbackUiState> {
        // Emits only after all three sources have emitted at least once, then emits again whenever
        // any of them changes.
        return combine(
            productRepo.getAllProductCategory(),
            productRepo.getAllProductData(),
            userDataRepository.userData
        ) { category, data, userData ->
            Triple(category, data, userData)
        }.asResult().map { result ->
            when (result) {
                is Result.Success -> {
                    val (category, data, userData) = result.data
                    FeedbackUiState.Success(
                        category,
                        data,
                        userData
                    )
                }
                is Result.Error -> {
                    FeedbackUiState.Error(result.exception)
                }
                else -> {
                    // Any other Result case maps to Loading.
                    FeedbackUiState.Loading
                }
            }
        }
    }
}
