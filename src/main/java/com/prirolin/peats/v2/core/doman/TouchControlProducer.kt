/*
 * Collects the repository's disabled-touch-control flow and feeds each value through a new
 * TouchControlCollector into the given channel scope.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

/**
 * 触控控制Flow生产者 - 在channelFlow中收集触控控制状态并发送更新
 */
internal class TouchControlProducer(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    
    /**
     * Does not return until the flow ends or collection is cancelled, so running it beside other
     * producers needs a separate coroutine.
     */
    suspend fun collectUpdates() {
        useCase.bluetoothRepository.disabledTouchControl.collect(
            TouchControlCollector(useCase, device, scope)
        )
    }
}
