/*
 * Maps each LeAudio Boolean to a FeatureState (1 or 0, a matching label, current time), processes
 * it under key FSN10 and sends it on the producer scope; unlike the environment-adaptive emitter
 * it logs nothing.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class LeAudioEmitter(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val state = FeatureState(if (value) 1 else 0, if (value) "开启" else "关闭", System.currentTimeMillis())
        val update = useCase.processFeatureUpdate(device, "FSN10", state)
        scope.send(update)
    }
}
