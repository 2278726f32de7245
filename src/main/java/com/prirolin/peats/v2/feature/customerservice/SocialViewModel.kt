/*
 * Hilt view model that turns the repository's social group flow into a state flow that lives as
 * long as the view model.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.ServiceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SocialViewModel @Inject constructor(
    private val serviceRepository: ServiceRepository
) : ViewModel() {

    /**
     * Sharing starts eagerly when the view model is built and runs until viewModelScope is
     * cancelled, so the screen sees Loading until the first mapped value arrives.
     */
    val uiState: StateFlow<SocialUiState> = serviceRepository.socialUiState()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = SocialUiState.Loading
        )
}
