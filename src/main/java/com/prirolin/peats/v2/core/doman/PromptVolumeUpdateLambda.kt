/*
 * Feeds the repository's prompt volume flow into a PromptVolumeCollector for one device and
 * channel; invoke returns only when that flow completes, and each emission waits on the channel
 * send.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

internal class PromptVolumeUpdateLambda(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) {
    suspend operator fun invoke() {
        useCase.bluetoothRepository.promptVolume
            .collect(PromptVolumeCollector(useCase, device, channelFlow))
    }
}
