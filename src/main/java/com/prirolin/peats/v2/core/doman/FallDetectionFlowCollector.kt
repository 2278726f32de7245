/*
 * Converts each Boolean from the fall detection flow into a feature update keyed "FSN25" and sends
 * it into the producer channel shared with the other feature collectors.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class FallDetectionFlowCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        // true becomes 1 with label "开启" and false becomes 0 with "关闭", stamped with the current
        // time in milliseconds.
        val featureState = FeatureState(
            if (value) 1 else 0,
            if (value) "开启" else "关闭",
            System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN25", featureState)
        scope.send(update)
    }
}
