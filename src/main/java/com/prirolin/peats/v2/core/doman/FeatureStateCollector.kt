/*
 * Generic FlowCollector that maps each collected value to a FeatureState, wraps it for one device
 * and feature code, and sends it to the shared channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class FeatureStateCollector<T>(
    private val mapper: (T) -> FeatureState,
    private val channelFlow: ProducerScope<FeatureStateUpdate>,
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val featureCode: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {

        val featureState = mapper(value)


        val update = useCase.processFeatureUpdate(
            device,
            featureCode,
            featureState,
        )

        // Suspends while the channel has no room, pausing the collected flow.
        channelFlow.send(update)


    }
}
