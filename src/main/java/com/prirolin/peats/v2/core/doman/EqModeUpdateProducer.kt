/*
 * Feeds the repository's current EQ mode, minus nulls and consecutive repeats, to an
 * EqModeUpdateCollector.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal class EqModeUpdateProducer(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelFlow: ProducerScope<FeatureStateUpdate>
) {
    /**
     * Filtering nulls first means a null between two equal modes still yields only one update.
     */
    suspend fun collectUpdates() {
        useCase.bluetoothRepository
            .getCurrentEqMode()
            .filterNotNull()
            .distinctUntilChanged()
            .collect(EqModeUpdateCollector(useCase, device, channelFlow))
    }
}
