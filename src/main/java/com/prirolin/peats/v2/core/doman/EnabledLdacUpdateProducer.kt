/*
 * Feeds every value of the repository's enabledLdac flow to an EnabledLdacUpdateCollector for this
 * device and channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

internal class EnabledLdacUpdateProducer(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) {
    /**
     * Returns only once that flow completes or this coroutine is cancelled.
     */
    suspend fun collectUpdates() {
        useCase.bluetoothRepository
            .enabledLdac
            .collect(EnabledLdacUpdateCollector(useCase, device, channelFlow))
    }
}
