/*
 * Forwards each active transparency scene Int as a FeatureState, processed under key FSN0802 and
 * sent on the producer scope.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class TransparencySceneEmitter(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The scene number is used unchanged as the value and appended to the label; for example,
        // scene 3 gives value 3 and a label ending in 3, with no range check.
        val state = FeatureState(value, "通透场景$value", System.currentTimeMillis())
        val update = useCase.processFeatureUpdate(device, "FSN0802", state)
        scope.send(update)
    }
}
