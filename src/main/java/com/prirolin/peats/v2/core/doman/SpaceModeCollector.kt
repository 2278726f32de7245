/*
 * Turns each DolbyMode from the repository into a FeatureState, asks the use case to build an
 * update for the bound device under key FSN2--, and sends it into the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 空间音频模式收集器
 */
internal class SpaceModeCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<BluetoothRepository.DolbyMode> {
    override suspend fun emit(value: BluetoothRepository.DolbyMode) {
        // value carries the mode's code; MUSIC gets meaning 音乐, and any other mode falls to 电影.
        val featureState = FeatureState(
            value = value.code,
            meaning = if (value == BluetoothRepository.DolbyMode.MUSIC) "音乐" else "电影",
            lastUpdateAt = System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN2--", featureState)
        // send suspends while the channel buffer is full, which holds back the upstream flow.
        scope.send(update)
    }
}
