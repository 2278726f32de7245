/*
 * Adapts a flow of device Results into a flow of DevicesFeedUiState by wrapping each collector in
 * DevicesFeedCollector.
 */
package com.prirolin.peats.v2.feature.devices

import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peatsaudio2.ui.DevicesFeedUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DevicesFeedFlow(
    private val source: Flow<Result<Pair<List<SpDevice>, SpDevice?>>>
) : Flow<DevicesFeedUiState> {

    override suspend fun collect(collector: FlowCollector<DevicesFeedUiState>) {
        // Every collect call starts a new collection of the source.
        source.collect(DevicesFeedCollector<Any>(collector))
    }
}
