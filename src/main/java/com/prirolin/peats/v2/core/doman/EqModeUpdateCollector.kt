/*
 * Turns each Equalizer into a FeatureState valued by its id and labelled by its name, then sends
 * the update processed under key "FSN06" into the producer's channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class EqModeUpdateCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Equalizer> {
    override suspend fun emit(value: Equalizer) {
        // For example, id "3" gives 3, while null or "eq3" gives 0, the same as id "0".
        val featureState = FeatureState(
            // A missing or non-numeric id falls back to level 0
            value = value.id?.toIntOrNull() ?: 0,
            meaning = value.name,
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN06", featureState)
        channelFlow.send(update)
    }
}
