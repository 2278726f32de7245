/*
 * Turns each Boolean from the drainage flow into a feature update keyed "FSN20" and sends it into
 * the producer channel that the other feature collectors share.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class DrainageFlowCollector(
    private val useCase :ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) :FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        // true maps to value 1 with label "开启" and false maps to 0 with "关闭". The timestamp is
        // taken when the value arrives.
        val featureState = FeatureState(
            if (value) 1 else 0,
            if (value) "开启" else "关闭",
            System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN20", featureState)
        scope.send(update)
    }
}
