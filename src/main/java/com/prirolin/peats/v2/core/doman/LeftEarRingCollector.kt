/*
 * Turns each left-ear ring Boolean into a FeatureState, asks the use case to build an update for
 * the bound device under key FSN1801--, and sends it downstream.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 左耳鸣响器收集器
 */
internal class LeftEarRingCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // true gives value 1 with meaning 开启, false gives 0 with 关闭, stamped at the moment of
        // emission.
        val featureState = FeatureState(
            value = if (value) 1 else 0,
            meaning = if (value) "开启" else "关闭",
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN1801--", featureState)
        // send suspends while the channel buffer is full, which holds back the upstream flow.
        scope.send(update)
    }
}
