/*
 * Streams battery readings from the Bluetooth repository, dropping nulls and consecutive equal
 * values, into a BatteryStateCollector that sends one update per reading on the shared producer
 * channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * 电池状态收集器
 */
internal class BatteryCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channel: ProducerScope<FeatureStateUpdate>
) {
    /**
     * Returns only when the battery flow ends, so it occupies the calling coroutine until then.
     */
    suspend fun collectState() {
        useCase.bluetoothRepository.getBatteryInfo()
            .filterNotNull()
            .distinctUntilChanged()
            .collect(BatteryStateCollector(useCase, device, channel))
    }
}
