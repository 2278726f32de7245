/*
 * Exposes the handbook catalogue and the banner data for the product tab as two StateFlows fed by
 * the same repository. Catalogue emissions are wrapped with asResult and mapped one to one onto
 * HandBookUiState, starting at Loading. Banners start as null and keep their last value if their
 * flow fails.
 */
package com.prirolin.peats.v2.feature.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.HandBookRepository
import com.prirolin.peats.v2.core.model.data.BannerList
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

@HiltViewModel
class HandBookViewModel @Inject constructor(
    handBookRepository: HandBookRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the upstream running for five seconds after the last collector
     * leaves, so a short gap such as a rotation does not restart it.
     */
    val uiState: StateFlow<HandBookUiState> = handBookRepository.getHandBookGroup()
        .asResult()
        .map { result ->
            when (result) {
                // Each Result case maps to the HandBookUiState case of the same name, with the
                // exception or data carried over unchanged.
                Result.Loading -> HandBookUiState.Loading
                is Result.Error -> HandBookUiState.Error(result.exception)
                is Result.Success -> HandBookUiState.Success(result.data)
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = HandBookUiState.Loading,
        )

    // The banners are extra: when they fail the catalogue still shows, without them.
    val banner: StateFlow<BannerList?> = handBookRepository.getBanner()
        .map<BannerList, BannerList?> { it }
        .catch { Timber.w(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = null,
        )
}
