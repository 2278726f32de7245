/*
 * Maps each Boolean from a collected flow to a FeatureState, runs it through the use case under
 * key FSN07 for the bound device, and sends the result into the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

// Turns each LED on/off state into a feature update and sends it down the channel.
internal class LedEnabledCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // true becomes value 1 with the first label and false becomes 0 with the second; the
        // timestamp is wall-clock time when the value arrives.
        val featureState = FeatureState(
            if (value) 1 else 0,
            if (value) "开启" else "关闭",
            System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN07", featureState)
        channelFlow.send(update)
    }
}
