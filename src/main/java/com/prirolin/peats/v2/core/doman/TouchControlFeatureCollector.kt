/*
 * Reports the touch-control flag as feature "FSN02". It builds one processed FeatureState for each
 * value from the repository flow, sends it into the producer channel, and suspends until that flow
 * ends.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TouchControlFeatureCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelScope: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collectUpdates() = coroutineScope {
        val job = useCase.bluetoothRepository.touchControlEnabled
            .onEach { isEnabled ->
                val featureState = FeatureState(
                    value = if (isEnabled) 0 else 1,
                    meaning = if (isEnabled) "关闭" else "开启",
                    lastUpdateAt = System.currentTimeMillis()
                )
                // The update sent is the one returned by processFeatureUpdate, not the raw
                // featureState built above.
                val update = useCase.processFeatureUpdate(device, "FSN02", featureState)
                channelScope.send(update)
            }
            .launchIn(this)

        job.join() // 等待此收集器完成
    }
}
