/*
 * Turns each boolean dolby value into a FeatureState, runs it through the use case under key
 * FSN21, and sends one update into the producer channel per value.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 杜比特性发射器
 */
internal class DolbyFeatureEmitter(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // true becomes value 1 with meaning 开启 and false becomes 0 with 关闭; the timestamp is taken
        // when the value arrives.
        val featureState = FeatureState(
            value = if (value) 1 else 0,
            meaning = if (value) "开启" else "关闭",
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN21", featureState)
        // Suspends while the channel is full, so a slow consumer slows collection of the flow.
        scope.send(update)
    }
}
