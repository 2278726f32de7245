/*
 * Builds a screen state by combining the repository's dual-connect flag with its dual-device list,
 * wrapping the pair in Result and mapping it to Loading, Error or Success. The state is shared as
 * a StateFlow that starts at Loading and keeps the upstream running for five seconds after the
 * last collector leaves. Each action launches a repository call in viewModelScope and returns its
 * Job, and uiState is derived only from the combined flows.
 */
package com.prirolin.peats.v2.feature.dualdevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.BtPhoneDevice
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DualDeviceViewModel @Inject constructor(private val btRepo: BluetoothRepository) : ViewModel() {
    val uiState: StateFlow<DualDeviceUiState> = dualDeviceUiState(btRepo).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds),
        initialValue = DualDeviceUiState.Loading,
    )

    // Requests the current dual-connect state and the device history; the results are discarded here.
    fun init(): Job = viewModelScope.launch {
        // The two child launches run concurrently, and the returned Job completes only when both
        // finish.
        launch { btRepo.getDualConnectEnabled() }
        launch { btRepo.getHistoricalConnectedDevices() }

    }

    fun setDualDeviceStatus(enable: Boolean): Job = viewModelScope.launch {
        btRepo.setDualConnectEnabled(enable)
    }

    fun changeDeviceConnectStatus(device: BtPhoneDevice, targetConnected: Boolean): Job =
        viewModelScope.launch {
            // The device is identified to the repository by its address alone.
            btRepo.setDeviceConnectStatus(device.address, targetConnected)
        }
}

/**
 * combine emits only after both flows have emitted once, then re-pairs each new value with the
 * other flow's latest.
 */
private fun dualDeviceUiState(btRepo: BluetoothRepository): Flow<DualDeviceUiState> = combine(
    btRepo.dualConnectEnabled,
    btRepo.getDualDevices()
) { enabled, devices -> enabled to devices }.asResult().map {
    when (it) {
        is Result.Error -> DualDeviceUiState.Error(it.exception)
        is Result.Loading -> DualDeviceUiState.Loading
        is Result.Success -> DualDeviceUiState.Success(it.data.second, it.data.first)
    }
}
