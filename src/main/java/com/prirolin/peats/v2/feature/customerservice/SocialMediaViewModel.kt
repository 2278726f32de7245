/*
 * Feeds the social media group to the UI: loadData collects the repository flow for id "2" on the
 * IO dispatcher, mapping each emission to Success and any upstream exception to Error. The state
 * stays Loading until loadData runs.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirolin.peats.v2.core.data.repository.ServiceRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@HiltViewModel
class SocialMediaViewModel @Inject constructor(
    private val serviceRepository: ServiceRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<SocialMediaUiState>(SocialMediaUiState.Loading)
    val uiState: StateFlow<SocialMediaUiState> = _uiState.asStateFlow()

    fun loadData() {
        // Only Error is reset to Loading, so a retry shows progress while an earlier Success stays
        // visible until new data arrives.
        if (_uiState.value is SocialMediaUiState.Error) _uiState.value = SocialMediaUiState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            // "2" is the id of the social media group
            serviceRepository.getServiceGroup("2")
                .catch {_uiState.value = SocialMediaUiState.Error(it)}
                .collect { serviceGroup ->
                    _uiState.value = SocialMediaUiState.Success(serviceGroup)
                }
        }
    }
}
