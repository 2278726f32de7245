/*
 * Loads a service group from the repository and exposes it as a read-only StateFlow of
 * EmailServiceUiState that starts at Loading; each load is triggered by calling loadData.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirolin.peats.v2.core.data.repository.ServiceRepository

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch

class EmailServiceViewModel @Inject constructor(
    private val serviceRepository: ServiceRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow<EmailServiceUiState>(EmailServiceUiState.Loading)
    val uiState: StateFlow<EmailServiceUiState> = _uiState.asStateFlow()

    fun loadData() {
        // Only an Error is reset to Loading, so a shown Success stays visible while reloading.
        if (_uiState.value is EmailServiceUiState.Error) _uiState.value = EmailServiceUiState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            // catch handles only upstream failures and ends the collection; each emitted group
            // replaces the state with Success.
            serviceRepository.getServiceGroup("1").catch {
                _uiState.value = EmailServiceUiState.Error(it)
            }.collect {
                _uiState.value = EmailServiceUiState.Success(it)
            }
        }
    }
}
