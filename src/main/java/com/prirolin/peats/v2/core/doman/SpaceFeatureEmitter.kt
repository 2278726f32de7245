/*
 * Converts each boolean space value into a FeatureState, processes it under key FSN13, and sends
 * the update into the producer channel, one send per value.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 空间效果特性发射器
 */
internal class SpaceFeatureEmitter(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // true maps to 1/开启 and false to 0/关闭, stamped with the arrival time.
        val featureState = FeatureState(
            value = if (value) 1 else 0,
            meaning = if (value) "开启" else "关闭",
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN13", featureState)
        // Suspends while the channel buffer is full.
        scope.send(update)
    }
}
