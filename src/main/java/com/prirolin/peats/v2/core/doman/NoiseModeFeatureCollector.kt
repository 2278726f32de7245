/*
 * Maps each noise control mode emitted by the repository to a FeatureState under code "FSN08" and
 * sends the processed update into the producer channel. The collection runs as a child of
 * collectUpdates, which returns only when the source flow completes or the scope is cancelled.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 噪音控制模式特征状态收集器
 * 监听噪音控制模式变化并转换为 FeatureState
 */
class NoiseModeFeatureCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelScope: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collectUpdates() = coroutineScope {
        val job = useCase.bluetoothRepository.noiseControlMode
            .onEach { mode ->
                val stateValue = mode.ordinal
                // This when is exhaustive over the three modes and has no else branch, so adding a
                // mode needs a new label here before the code compiles.
                val description = when (mode) {
                    NoiseControlMode.NORMAL -> "普通"
                    NoiseControlMode.ANC -> "降噪"
                    NoiseControlMode.TRANSPARENCY -> "通透"
                }
                val featureState = FeatureState(
                    value = stateValue,
                    meaning = description,
                    lastUpdateAt = System.currentTimeMillis()
                )
                val update = useCase.processFeatureUpdate(device, "FSN08", featureState)
                channelScope.send(update)
            }
            .launchIn(this)

        job.join() // 等待此收集器完成
    }
}
