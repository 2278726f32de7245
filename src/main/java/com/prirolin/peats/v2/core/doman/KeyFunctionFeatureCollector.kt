/*
 * Turns each key-function list emitted by the repository into a FeatureState under code "FSN05"
 * and sends the processed update into the producer channel. The collection runs as a child
 * coroutine, and collectUpdates suspends until it ends.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 按键功能特征状态收集器
 * 监听按键功能变化并转换为 FeatureState
 */
class KeyFunctionFeatureCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val device: SpDevice,
    private val channelScope: ProducerScope<FeatureStateUpdate>
) {
    suspend fun collectUpdates() = coroutineScope {
        // Each element is destructured into option and function, and the pairs are joined as
        // "name:name" separated by ";", for example two pairs give "A:X;B:Y".
        val job = useCase.bluetoothRepository.getKeyFunctionsEnum()
            .onEach { functions ->
                val description = functions.joinToString(";") { (option, function) ->
                    "${option.name}:${function.name}"
                }
                val featureState = FeatureState(
                    value = functions.size, // 使用功能数量作为值
                    meaning = description,
                    lastUpdateAt = System.currentTimeMillis()
                )
                val update = useCase.processFeatureUpdate(device, "FSN05", featureState)
                // send suspends while the channel buffer is full, so a slow consumer delays the
                // handling of the next emission.
                channelScope.send(update)
            }
            .launchIn(this)

        job.join() // 等待此收集器完成
    }
}
