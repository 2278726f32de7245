/*
 * Sends every value of the repository's dynamic EQ flag flow to a DynamicEqStateCollector,
 * returning only when that flow ends.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

/**
 * 动态EQ状态收集器
 */
internal class DynamicEqCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channel: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collectState() {
        useCase.bluetoothRepository.dynamicEqEnabled
            .collect(DynamicEqStateCollector(useCase, device, channel))
    }
}
