/*
 * Collects the repository's movie mode flag flow into a MovieModeStateCollector built with the
 * same use case, device and channel, returning only when that flow ends.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope

/**
 * 电影模式收集器
 */
internal class MovieModeCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channel: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collectState() {
        useCase.bluetoothRepository.movieModeEnabled
            .collect(MovieModeStateCollector(useCase, device, channel))
    }
}
