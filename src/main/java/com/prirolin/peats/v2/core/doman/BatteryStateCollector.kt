/*
 * Handles each battery reading by storing it for the device's address, building a combined feature
 * state, processing it through the use case and sending the result on the producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * 电池状态收集器
 */
internal class BatteryStateCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channel: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Battery> {

    override suspend fun emit(value: Battery) {
        try {
            useCase.deviceRepository.updateBattery(device.address, value)
            // Missing readings count as zero, so left 80, right null and case 50 give value 130
            // and meaning "L:80% R:0% C:50%".
            val left = value.left ?: 0
            val right = value.right ?: 0
            val case = value.case ?: 0

            val featureState = FeatureState(
                value = left + right + case,
                meaning = "L:${left}% R:${right}% C:${case}%",
                lastUpdateAt = value.lastUpdateAt
            )

            val update = useCase.processFeatureUpdate(
                device,
                "FSNBY",
                featureState
            )
            channel.send(update)
        } catch (e: Exception) {
            // An exception from storing, processing or the first send is logged, then passed on as
            // an Error update rather than thrown to the flow.
            Timber.e(e, "更新电池信息失败")
            channel.send(FeatureStateUpdate.Error(e))
        }
    }
}
