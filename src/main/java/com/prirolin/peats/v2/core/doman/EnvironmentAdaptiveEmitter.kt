/*
 * Turns each environment-adaptive Boolean into a FeatureState, runs it through the use case's
 * processFeatureUpdate under key FSN_ANC_ADAPTIVE, sends the result on the producer scope, then
 * logs it.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class EnvironmentAdaptiveEmitter(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // True gives value 1 and false gives 0, each with its own label; the timestamp is taken at
        // emission time.
        val state = FeatureState(if (value) 1 else 0, if (value) "开启" else "关闭", System.currentTimeMillis())
        val update = useCase.processFeatureUpdate(device, "FSN_ANC_ADAPTIVE", state)
        // send suspends while the channel is full, so a slow consumer holds back upstream
        // collection.
        scope.send(update)
        Timber.d("ANC环境自适应状态已更新: ${if (value) "开启" else "关闭"}")
    }
}
