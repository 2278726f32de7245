/*
 * Maps each ANC scene number to a timestamped FeatureState, processes it through the use case
 * under key FSN0801 and sends the resulting update into the channel that AncSceneProducer
 * supplies.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * ANC场景流收集器 - 处理ANC场景状态变化
 */
internal class AncSceneCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Int> {
    
    override suspend fun emit(sceneValue: Int) {
        // The scene number is kept as is: 2 gives value 2 and meaning "ANC场景2".
        val state = FeatureState(
            value = sceneValue,
            meaning = "ANC场景$sceneValue",
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN0801", state)
        scope.send(update)
    }
}
