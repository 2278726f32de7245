/*
 * Adapts a Boolean movie mode stream into feature updates. Each value becomes a FeatureState with
 * value 1 or 0, on/off meaning text and the current time. It then passes through
 * useCase.processFeatureUpdate under key FSN12 and is sent into the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 电影模式状态收集器
 */
internal class MovieModeStateCollector(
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
        // Movie mode is feature key FSN12, as in SyncFeatureStatesFromCache.
        val update = useCase.processFeatureUpdate(
            device,
            "FSN12",
            featureState
        )
        // send suspends while the channel cannot take the update, which holds back the upstream
        // flow until it can.
        channel.send(update)
    }
}
