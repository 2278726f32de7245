package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.FeatureState
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 监听单台设备功能状态更新
 *
 * @param useCase 可观察的功能状态更新用例
 * @param channelFlow 发送FeatureStateUpdate的Flow 通道
 */
internal class DeviceFeatureCollector(
    private val useCase: ObserveFeatureStateUpdateUseCase,
    private val channelFlow: ProducerScope<FeatureStateUpdate>,
) : FlowCollector<SpDevice> {
    /**
     * Suspends until every launched listener finishes, so while these flows keep running the
     * upstream device flow cannot deliver its next device until this scope is cancelled.
     */
    override suspend fun emit(value: SpDevice) {
        Timber.d("开始监听设备 ${value.address} 的功能状态更新")

        // 每个功能在各自的协程中并行监听
        coroutineScope {
            // All listeners are children of one coroutineScope, so an exception in any of them
            // cancels every sibling and is rethrown from emit.
            launch {
                featureUpdate1(useCase, value, channelFlow)
            }

            launch {
                featureUpdate2(useCase, value, channelFlow)
            }

            launch {
                featureUpdate3(useCase, value, channelFlow)
            }

            launch {
                featureUpdate4(useCase, value, channelFlow)
            }

            launch {
                featureUpdate5(useCase, value, channelFlow)
            }

            launch {
                featureUpdate6(useCase, value, channelFlow)
            }

            launch {
                featureUpdate7(useCase, value, channelFlow)
            }

            launch {
                featureUpdate8(useCase, value, channelFlow)
            }

            // 监听双连接开关
            launch {
                // The dual-connect switch is read from the bluetooth repository rather than from
                // the device, but each state is still reported against this device.
                useCase.bluetoothRepository.dualConnectEnabled.collect {
                    // Maps true to 1 with "开启" and false to 0 with "关闭", stamped with the time
                    // this value was collected rather than when the switch changed.
                    val updateValue = FeatureState(
                        if (it) 1 else 0,
                        if (it) "开启" else "关闭",
                        System.currentTimeMillis(),
                    )
                    // The feature code "FSN01" identifies this update to processFeatureUpdate, so
                    // the same code must be used wherever this feature is matched.
                    val featureStateUpdate = useCase.processFeatureUpdate(
                        value,
                        "FSN01",
                        updateValue
                    )
                    // send suspends while the channel has no room, which holds back further
                    // collection of this flow; it throws if the channel is already closed.
                    channelFlow.send(featureStateUpdate)
                }
            }

            launch {
                featureUpdate10(useCase, value, channelFlow)
            }

            launch {
                featureUpdate11(useCase, value, channelFlow)
            }

            launch {
                featureUpdate12(useCase, value, channelFlow)
            }

            launch {
                featureUpdate13(useCase, value, channelFlow)
            }

            launch {
                featureUpdate14(useCase, value, channelFlow)
            }

            launch {
                featureUpdate15(useCase, value, channelFlow)
            }

            launch {
                featureUpdate16(useCase, value, channelFlow)
            }

            launch {
                featureUpdate17(useCase, value, channelFlow)
            }

            launch {
                featureUpdate18(useCase, value, channelFlow)
            }

            launch {
                featureUpdate19(useCase, value, channelFlow)
            }

            launch {
                featureUpdate20(useCase, value, channelFlow)
            }

            launch {
                featureUpdate21(useCase, value, channelFlow)
            }

            launch {
                featureUpdate22(useCase, value, channelFlow)
            }

            launch {
                featureUpdate23(useCase, value, channelFlow)
            }

            launch {
                featureUpdate24(useCase, value, channelFlow)
            }

            launch {
                featureUpdate25(useCase, value, channelFlow)
            }

            launch {
                featureUpdate26(useCase, value, channelFlow)
            }

            launch {
                featureUpdate27(useCase, value, channelFlow)
            }

            launch {
                featureUpdate28(useCase, value, channelFlow)
            }

            launch {
                featureUpdate29(useCase, value, channelFlow)
            }
        }
    }
}
