/*
 * Collects the repository's enableFallDetection flow with a FallDetectionFlowCollector for this
 * device and channel. collect() suspends until that flow completes or is cancelled.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

class FallDetectionCollection(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collect(){
        useCase.bluetoothRepository.enableFallDetection.collect(FallDetectionFlowCollector(useCase,device,scope))
    }
}
