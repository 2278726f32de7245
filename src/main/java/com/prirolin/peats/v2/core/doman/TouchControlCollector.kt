/*
 * Converts each touch-control disabled flag into a timestamped FeatureState, processes it through
 * the use case under key FSN02 and sends the update into the shared channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 触控控制流收集器 - 处理触控控制状态变化
 */
internal class TouchControlCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    
    override suspend fun emit(disabled: Boolean) {
        // The value follows the disabled flag, not enablement: true gives 1 and "已禁用", and false
        // gives 0 and "已启用".
        val state = FeatureState(
            value = if (disabled) 1 else 0,
            meaning = if (disabled) "已禁用" else "已启用",
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN02", state)
        scope.send(update)
    }
}
