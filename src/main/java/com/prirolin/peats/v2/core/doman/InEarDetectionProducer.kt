/*
 * Collects the repository's in-ear detection flow and hands each flag to a new
 * InEarDetectionCollector bound to the same device and channel scope.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

/**
 * 入耳检测Flow生产者 - 在channelFlow中收集入耳检测状态并发送更新
 */
internal class InEarDetectionProducer(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    
    /**
     * Suspends for as long as the flow is being collected.
     */
    suspend fun collectUpdates() {
        useCase.bluetoothRepository.enableInEarDetection.collect(
            InEarDetectionCollector(useCase, device, scope)
        )
    }
}
