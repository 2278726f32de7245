/*
 * Turns one feature's data flow into FeatureStateUpdate values and sends them to the enclosing
 * producer. Each emitted item goes through the use case together with the device's name, address,
 * type and image URL. A failure sends one Error update.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

import timber.log.Timber

/**
 * 监听单个功能的数据流
 *
 * 将数据转换为功能状态更新并发送，异常时发送 Error
 *
 * @param dataFlow 功能的数据流
 * @param featureCode 功能编码
 * @param mapper 状态映射器（用于特殊的数据转换）
 * @param device 所属设备
 */
private suspend fun ProducerScope<FeatureStateUpdate>.observeFeatureStates(
    useCase: ObserveFeatureStateUpdateUseCase,
    dataFlow: Flow<Any?>,
    featureCode: String,
    mapper: (Any?) -> Any?,
    device: SpDevice
) {
    // The try wraps the whole collect, so an exception from the flow, the use case or send ends
    // observation of this feature instead of skipping a single item.
    try {
        dataFlow.collect { data ->
            val update = useCase(
                data = data,
                featureCode = featureCode,
                customMapper = mapper,
                deviceName = device.name,
                deviceAddress = device.address,
                deviceType = device.deviceType,
                deviceIconUrl = device.deviceImageUrl
            )

            // A null from the use case means this item produces no update, so nothing is sent.
            update?.let { send(it) }
        }
    } catch (e: Exception) {
        Timber.e(e, "观察功能 $featureCode 状态异常")
        send(FeatureStateUpdate.Error(e))
    }
}
