/*
 * Maps each integer earbud color code to a FeatureState that keeps the code as its value and takes
 * its label from a fixed table. It then sends the resulting update, keyed "FSN--", into the shared
 * producer channel.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class EarbudColorFlowCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val scope: ProducerScope<FeatureStateUpdate>
) : FlowCollector<Int>{
    override suspend fun emit(value: Int) {
        // Map the raw earbud color code to its display label
        val colorName = when (value) {
            0 -> "黑色"
            1 -> "白色"
            2 -> "紫色"
            3 -> "粉色"
            4 -> "金色/米黄色"
            5 -> "透明灰"
            6 -> "透白色"
            7 -> "蓝色"
            8 -> "灰色"
            else -> "颜色$value"
        }
        // Because the raw code is kept as the value, a code outside 0..8 such as 12 still reaches
        // the channel, labelled "颜色12".
        val featureState = FeatureState(
            value,
            colorName,
            System.currentTimeMillis()
        )
        val update = useCase.processFeatureUpdate(device, "FSN--", featureState)
        // send suspends while the channel cannot accept more, which pauses collection of the
        // upstream flow.
        scope.send(update)
    }
}
