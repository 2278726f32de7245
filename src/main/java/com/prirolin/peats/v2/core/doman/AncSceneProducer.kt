/*
 * Collects the repository's active ANC scene flow and passes every value to a new
 * AncSceneCollector bound to the same device and channel scope.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

/**
 * ANC场景Flow生产者 - 在channelFlow中收集ANC场景状态并发送更新
 */
internal class AncSceneProducer(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    
    /**
     * Does not return until the scene flow ends or the coroutine is cancelled.
     */
    suspend fun collectUpdates() {
        useCase.bluetoothRepository.activeAncScene.collect(
            AncSceneCollector(useCase, device, scope)
        )
    }
}
