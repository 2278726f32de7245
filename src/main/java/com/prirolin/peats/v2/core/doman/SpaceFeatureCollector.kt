/*
 * Collects the repository's space flow and forwards every value to a SpaceFeatureEmitter, which
 * sends updates for this device into the channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

/**
 * 空间效果特性收集器
 */
internal class SpaceFeatureCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    /**
     * Suspends until the space flow completes or the caller is cancelled.
     */
    suspend operator fun invoke(): Unit = useCase.bluetoothRepository.space
        .collect(SpaceFeatureEmitter(useCase, device, scope))
}
