/*
 * Converts each in-ear detection flag into a timestamped FeatureState, processes it through the
 * use case under key FSN03 and sends the update into the shared channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 入耳检测流收集器 - 处理入耳检测状态变化
 */
internal class InEarDetectionCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    
    override suspend fun emit(enabled: Boolean) {
        // true maps to value 1 with "开启", and false maps to 0 with "关闭".
        val state = FeatureState(
            value = if (enabled) 1 else 0,
            meaning = if (enabled) "开启" else "关闭",
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN03", state)
        // send suspends while the channel buffer is full, which slows collection of the upstream
        // flow.
        scope.send(update)
    }
}
