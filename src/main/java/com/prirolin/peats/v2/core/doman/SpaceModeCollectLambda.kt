/*
 * Collects the space-mode flow as a suspend coroutine body, handing each DolbyMode to a
 * SpaceModeCollector.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

/**
 * 空间音频收集lambda
 */
internal class SpaceModeCollectLambda(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // getSpaceMode() is called on every invoke, so each run collects a flow obtained afresh.
        useCase.bluetoothRepository.getSpaceMode()
            .collect(SpaceModeCollector(useCase, device, scope))
    }
}
