/*
 * Collects the repository's dolby flow, passing each value to a new DolbyFeatureEmitter that sends
 * processed updates for this device into the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

/**
 * 杜比特性收集器
 */
internal class DolbyFeatureCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    /**
     * Suspends until the dolby flow completes or the caller is cancelled.
     */
    suspend operator fun invoke(): Unit = useCase.bluetoothRepository.dolby
        .collect(DolbyFeatureEmitter(useCase, device, scope))
}
