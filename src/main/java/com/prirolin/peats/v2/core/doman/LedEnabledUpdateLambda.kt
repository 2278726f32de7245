/*
 * Feeds the repository's LED flow into a LedEnabledCollector bound to one device and channel;
 * invoke suspends until that flow completes or the coroutine is cancelled.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

internal class LedEnabledUpdateLambda(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) {
    suspend operator fun invoke() {
        useCase.bluetoothRepository.ledEnabled
            .collect(LedEnabledCollector(useCase, device, channelFlow))
    }
}
