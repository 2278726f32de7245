/*
 * Maps each VoiceLanguageEnum to a FeatureState built from the constant's ordinal and name, runs
 * it through the use case under key FSN1502, and sends the result into the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

// Turns each voice language into a feature update and sends it down the channel.
internal class VoiceLanguageCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) : FlowCollector<VoiceLanguageEnum> {
    override suspend fun emit(value: VoiceLanguageEnum) {
        // The numeric value is the constant's declaration position, so reordering the enum's
        // constants changes what is reported.
        val featureState = FeatureState(
            value.ordinal,
            value.name,
            System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN1502", featureState)
        channelFlow.send(update)
    }
}
