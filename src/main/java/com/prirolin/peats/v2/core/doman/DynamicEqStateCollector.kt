/*
 * Maps each dynamic EQ flag to a feature state, 1 when on and 0 when off, stamped with the current
 * time, then sends the processed update on the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 动态EQ状态收集器
 */
internal class DynamicEqStateCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channel: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val featureState = FeatureState(
            value = if (value) 1 else 0,
            meaning = if (value) "开启" else "关闭",
            lastUpdateAt = System.currentTimeMillis()
        )

        // Unlike the battery collector, failures in processing or sending are not caught here and
        // reach the code collecting the flow.
        val update = useCase.processFeatureUpdate(
            device,
            "FSN14",
            featureState
        )
        channel.send(update)
    }
}
