/*
 * Maps each DolbyMode from the flow to a FeatureState that carries the mode's code, runs it
 * through the use case, and sends the resulting update into the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository.DolbyMode
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 杜比模式特性发射器
 */
internal class DolbyModeFeatureEmitter(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<DolbyMode> {
    override suspend fun emit(value: DolbyMode) {
        // Only MUSIC gets the meaning 音乐; every other mode is labelled 电影, whatever its code.
        val featureState = FeatureState(
            value = value.code,
            meaning = if (value == DolbyMode.MUSIC) "音乐" else "电影",
            lastUpdateAt = System.currentTimeMillis()
        )
        // Uses key FSN2--, which differs from the FSN21 key that DolbyFeatureEmitter uses.
        val update = useCase.processFeatureUpdate(device, "FSN2--", featureState)
        scope.send(update)
    }
}
