/*
 * Feeds every value of the repository's dynamicLowPass flow to a DynamicLowPassUpdateCollector for
 * this device and channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

internal class DynamicLowPassUpdateProducer(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) {
    /**
     * Suspends until that flow completes or the calling coroutine is cancelled.
     */
    suspend fun collectUpdates() {
        useCase.bluetoothRepository
            .dynamicLowPass
            .collect(DynamicLowPassUpdateCollector(useCase, device, channelFlow))
    }
}
