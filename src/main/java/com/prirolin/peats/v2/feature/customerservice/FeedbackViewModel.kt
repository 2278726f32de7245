/*
 * Hilt view model for the feedback screen. It exposes a screen state built from product
 * categories, products and user data, and a flag saying whether the current language counts as
 * mainland Chinese. It also sends feedback and uploads images through the service repository. Both
 * actions run on viewModelScope and report back through callbacks, so they do not touch uiState.
 */
package com.prirolin.peats.v2.feature.customerservice

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.ProductRepository
import com.prirolin.peats.v2.core.data.repository.ServiceRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val serviceRepository: ServiceRepository,
    private val productRepository: ProductRepository,
    private val userDataRepository: UserDataRepository,
    private val i18nRepository: I18nRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Collection starts with the first subscriber and then stays shared until viewModelScope is
     * cleared; subscribers see Loading until the first combined value arrives.
     */
    val uiState: StateFlow<FeedbackUiState> =
        uiState().stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = FeedbackUiState.Loading
        )

    /**
     * Stays false until the language flow emits for the first time.
     */
    private val _isChinaLocale = MutableStateFlow(false)
    val isChinaLocale: StateFlow<Boolean> = _isChinaLocale.asStateFlow()

    init {
        // 监听语言变化来判断是否为中国区域
        viewModelScope.launch {
            // The emitted code is not used; each emission re-reads the locale from the repository
            // using the application context.
            i18nRepository.currentLanguageCode.collect { languageCode ->
                val currentLocale = i18nRepository.getCurrentLanguage(context)
                // && binds tighter than ||, so the country test applies only to the last clause:
                // zh_CN matches the first test, while en_CN with no Hans script gives false.
                _isChinaLocale.value = currentLocale == Locale.CHINA || 
                                      currentLocale == Locale.SIMPLIFIED_CHINESE ||
                                      currentLocale.country.equals("CN", ignoreCase = true) &&
                                      (currentLocale.language.equals("zh", ignoreCase = true) ||
                                       currentLocale.script.equals("Hans", ignoreCase = true))
            }
        }
    }

    /**
     * Null optional fields are sent as empty strings.
     */
    fun submitFeedback(
        content: String,
        email: String? = null,
        feedbackImage: String? = null,
        frequency: String? = null,
        phone: String? = null,
        productId: String,
        triggerTime: String? = null,
        userId: String,
        onResult: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            serviceRepository.submitFeedback(
                content = content,
                email = email.orEmpty(),
                feedbackImage = feedbackImage.orEmpty(),
                frequency = frequency.orEmpty(),
                phone = phone.orEmpty(),
                productId = productId,
                triggerTime = triggerTime.orEmpty(),
                userId = userId
            ).apply {
                // The callback gets true on success and false on failure, so a caller can
                // re-enable its submit control either way.
                if (isSuccess) {
                    onResult(true)
                }
                if (isFailure) {
                    onResult(false)
                }
            }
        }
    }

    fun imageUpload(filePath: String, onResult: (String?) -> Unit) {
        viewModelScope.launch {
            serviceRepository.imageUpload(filePath).apply {
                // On success the caller gets the returned link; on failure it gets null.
                onSuccess { imageLink ->
                    onResult(imageLink.link)
                }
                if (isFailure) {
                    onResult(null)
                }
            }
        }
    }

    /**
     * combine waits until all three sources have emitted once, then emits again whenever any of
     * them changes. asResult wraps these values so that errors become Error, and any other result
     * kind maps to Loading.
     */
    private fun uiState(): Flow<FeedbackUiState> =
        combine(
            productRepository.getAllProductCategory(),
            productRepository.getAllProductData(),
            userDataRepository.userData,
        ) { categories, products, userData ->
            Triple(categories, products, userData)
        }.asResult().map { result ->
            when (result) {
                is Result.Success -> {
                    // Unpacks the Triple built above, in the same order.
                    val (categories, products, userData) = result.data
                    FeedbackUiState.Success(categories, products, userData)
                }

                is Result.Error -> FeedbackUiState.Error(result.exception)

                else -> FeedbackUiState.Loading
            }
        }

}
