/*
 * Collects the repository's drainage flow through a DrainageFlowCollector bound to this device and
 * channel. collect() suspends until that flow ends or is cancelled.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope

class DrainageStateCollection(
    private val useCase :ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collect(){
        useCase.bluetoothRepository.getEnableDrainage().collect(DrainageFlowCollector(useCase,device,scope))
    }
}
