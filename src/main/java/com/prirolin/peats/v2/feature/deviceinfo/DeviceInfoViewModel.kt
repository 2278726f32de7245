/*
 * Turns the repository's connected-device flow into the device info screen's state, shared as a
 * StateFlow.
 */
package com.prirolin.peats.v2.feature.deviceinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class DeviceInfoViewModel @Inject constructor(
    deviceRepository: DeviceRepository,
) : ViewModel() {
    /**
     * The connected device as the device repository stores it.
     */
    val uiState: StateFlow<DeviceInfoUiState> = deviceRepository.getConnectedDevice().asResult().map {
        // Each Result case maps one to one to a state. WhileSubscribed keeps the upstream running
        // for five seconds after the last collector leaves, so a quick resubscribe such as a
        // rotation reuses it. Loading shows until the first value arrives.
        when (it) {
            is Result.Error -> DeviceInfoUiState.Error(it.exception)
            is Result.Loading -> DeviceInfoUiState.Loading
            is Result.Success -> DeviceInfoUiState.Success(it.data)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds),
        initialValue = DeviceInfoUiState.Loading,
    )
}
