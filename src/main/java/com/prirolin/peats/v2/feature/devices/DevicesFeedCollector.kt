/*
 * Maps each Result holding a device list and an optional current device into a DevicesFeedUiState
 * and forwards it to the wrapped downstream collector.
 */
package com.prirolin.peats.v2.feature.devices

import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peatsaudio2.ui.DevicesFeedUiState
import kotlinx.coroutines.flow.FlowCollector

internal class DevicesFeedCollector<T>(
    private val downstream: FlowCollector<DevicesFeedUiState>,
) : FlowCollector<Result<Pair<List<SpDevice>, SpDevice?>>> {

    override suspend fun emit(value: Result<Pair<List<SpDevice>, SpDevice?>>) {
        val uiState = when (value) {
            is Result.Success -> {
                // The first element is the full device list; the second is the current device,
                // which may be null.
                val (devices, currentDevice) = value.data
                DevicesFeedUiState.Success(
                    devices = devices,
                    currentDevice = currentDevice,
                )
            }

            Result.Loading -> DevicesFeedUiState.Loading
            is Result.Error -> DevicesFeedUiState.Error(value.exception)
        }
        // Exactly one UI state goes downstream for each incoming value, in the same order.
        downstream.emit(uiState)
    }
}
