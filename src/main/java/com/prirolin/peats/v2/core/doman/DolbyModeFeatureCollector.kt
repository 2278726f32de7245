/*
 * Collects the flow returned by getDolbyMode() and hands each mode to a DolbyModeFeatureEmitter
 * bound to the same device and channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

/**
 * 杜比模式特性收集器
 */
internal class DolbyModeFeatureCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    /**
     * Returns only when that flow completes; cancelling the caller stops collection.
     */
    suspend operator fun invoke(): Unit = useCase.bluetoothRepository.getDolbyMode()
        .collect(DolbyModeFeatureEmitter(useCase, device, scope))
}
