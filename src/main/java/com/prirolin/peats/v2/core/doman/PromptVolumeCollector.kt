/*
 * Maps each Int prompt volume to a FeatureState, runs it through the use case under key FSN1501,
 * and sends the result into the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

// Turns each prompt volume into a feature update and sends it down the channel.
internal class PromptVolumeCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Example: 40 yields value 40 with label "40%"; no range check is made, so any Int passes
        // through unchanged.
        val featureState = FeatureState(
            value,
            "$value%",
            System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN1501", featureState)
        channelFlow.send(update)
    }
}
