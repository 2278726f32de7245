/*
 * Connects the repository's earbudColor flow to an EarbudColorFlowCollector, so each color value
 * becomes an update in the shared channel. collect() suspends while the flow runs.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

class EarbudColorCollection(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collect(){
        useCase.bluetoothRepository.earbudColor.collect(EarbudColorFlowCollector(useCase,device,scope))
    }
}
