/*
 * Collects the repository's left-ear ring flow as a suspend coroutine body, handing each Boolean
 * to a LeftEarRingCollector.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

/**
 * 左耳鸣响器收集lambda
 */
internal class LeftEarRingCollectLambda(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // collect suspends until the flow completes or is cancelled, so one collector instance
        // handles every value.
        useCase.bluetoothRepository.leftEarRing
            .collect(LeftEarRingCollector(useCase, device, scope))
    }
}
