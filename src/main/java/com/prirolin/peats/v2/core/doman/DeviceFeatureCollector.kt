/*
 * Fans one device out to one coroutine per tracked feature and forwards every resulting
 * FeatureStateUpdate into a single shared producer channel. DeviceFeatureCollector collects a flow
 * of SpDevice values. For each device, emit opens a coroutine scope and launches 29 children: 28
 * call the private featureUpdateN wrappers below, and one handles the dual-connect switch inline.
 * Each wrapper builds a feature-specific producer around the same use case, device and channel,
 * then suspends inside it. Because every child sends into the same ProducerScope, updates for
 * different features reach the consumer interleaved in whatever order they are sent.
 */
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
     * Suspends until all 29 children finish, because coroutineScope waits for its children, so the
     * next device from the flow is not handled until this call returns. If any child throws,
     * coroutineScope cancels the remaining children and rethrows from emit. One failing feature
     * therefore stops all listening for this device.
     */
    override suspend fun emit(value: SpDevice) {
        // The address is logged once per device, before any child starts, so it marks the start of
        // listening rather than any individual update.
        Timber.d("开始监听设备 ${value.address} 的功能状态更新")

        // 每个功能在各自的协程中并行监听
        coroutineScope {
            // Launch order only decides when each child starts. The children then run concurrently
            // and never wait on each other, so no feature's updates are held back by another's.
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
                // Collects a flag that takes no device argument and reports it under feature code
                // FSN01. The Boolean-to-state mapping is the same one featureUpdate4 gets through
                // FeatureStateCollector, written out by hand here.
                useCase.bluetoothRepository.dualConnectEnabled.collect {
                    // Maps the flag to a numeric value and a label stamped with the current
                    // wall-clock time: true gives FeatureState(1, "开启", now) and false gives
                    // FeatureState(0, "关闭", now).
                    val updateValue = FeatureState(
                        if (it) 1 else 0,
                        if (it) "开启" else "关闭",
                        System.currentTimeMillis(),
                    )
                    // The use case turns device, feature code and state into the
                    // FeatureStateUpdate that is sent. This lambda only chooses the value and the
                    // label.
                    val featureStateUpdate = useCase.processFeatureUpdate(
                        value,
                        "FSN01",
                        updateValue
                    )
                    // send suspends while the channel has no room, which pauses this collection
                    // until the consumer catches up. If the channel has been closed, send throws,
                    // and through coroutineScope the other children are cancelled as well.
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

// featureUpdateN: one producer of this package each, in the order of their feature codes
// (slot 9, FSN01 dual connect, is written inline in emit above):
// 1 FSN02 TouchControlProducer
// 2 FSN02 TouchControlFeatureCollector
// 3 FSN03 InEarDetectionProducer
// 4 FSN04 FeatureStateCollector over getGameModeEnabled()
// 5 FSN05 KeyFunctionFeatureCollector
// 6 FSN06 EqModeUpdateProducer
// 7 FSN07 LedEnabledUpdateLambda
// 8 FSN08 NoiseModeFeatureCollector
// 10 FSN0801 AncSceneProducer
// 11 FSN0802 collectTransparencyScene
// 12 FSN10 collectLeAudio
// 13 FSN11 EnabledLdacUpdateProducer
// 14 FSN12 MovieModeCollector
// 15 FSN13 SpaceFeatureCollector
// 16 FSN14 DynamicEqCollector
// 17 FSN1501 PromptVolumeUpdateLambda
// 18 FSN1502 VoiceLanguageUpdateLambda
// 19 FSN1801-- (left) LeftEarRingCollectLambda
// 20 FSN1801-- (right) RightEarRingCollectLambda
// 21 FSN19 DynamicLowPassUpdateProducer
// 22 FSN20 DrainageStateCollection
// 23 FSN21 DolbyFeatureCollector
// 24 FSN25 FallDetectionCollection
// 25 FSN2-- (dolby mode) DolbyModeFeatureCollector
// 26 FSN2-- (space mode) SpaceModeCollectLambda
// 27 FSN-- EarbudColorCollection
// 28 FSN_ANC_ADAPTIVE collectEnvironmentAdaptive
// 29 FSNBY BatteryCollector

private suspend fun featureUpdate1(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = TouchControlProducer(useCase, device, channelFlow).collectUpdates()

/**
 * Each wrapper returns only when the producer call it makes returns, so its launched child lives
 * exactly as long as that call.
 */
private suspend fun featureUpdate2(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = TouchControlFeatureCollector(useCase, device, channelFlow).collectUpdates()

private suspend fun featureUpdate3(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = InEarDetectionProducer(useCase, device, channelFlow).collectUpdates()

/**
 * Each Boolean from getGameModeEnabled goes through FeatureStateCollector. For example, false
 * becomes FeatureState(0, "关闭", now), is wrapped by processFeatureUpdate with code FSN04 and is
 * then sent to the channel.
 */
private suspend fun featureUpdate4(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = useCase.bluetoothRepository.getGameModeEnabled().collect(
    FeatureStateCollector<Boolean>(
        { FeatureState(if (it) 1 else 0, if (it) "开启" else "关闭", System.currentTimeMillis()) },
        channelFlow, useCase, device, "FSN04",
    )
)

private suspend fun featureUpdate5(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = KeyFunctionFeatureCollector(useCase, device, channelFlow).collectUpdates()

private suspend fun featureUpdate6(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = EqModeUpdateProducer(useCase, device, channelFlow).collectUpdates()

/**
 * LedEnabledUpdateLambda is started through its invoke operator rather than a named collect
 * method, and the wrapper suspends for as long as that call does.
 */
private suspend fun featureUpdate7(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = LedEnabledUpdateLambda(useCase, device, channelFlow)()

private suspend fun featureUpdate8(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = NoiseModeFeatureCollector(useCase, device, channelFlow).collectUpdates()

private suspend fun featureUpdate10(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = AncSceneProducer(useCase, device, channelFlow).collectUpdates()

/**
 * Here the use case itself does the collecting, given the device and channel directly, with no
 * separate producer object.
 */
private suspend fun featureUpdate11(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = useCase.collectTransparencyScene(device, channelFlow)

private suspend fun featureUpdate12(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = useCase.collectLeAudio(device, channelFlow)

private suspend fun featureUpdate13(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = EnabledLdacUpdateProducer(useCase, device, channelFlow).collectUpdates()

/**
 * MovieModeCollector, DynamicEqCollector and BatteryCollector are started through collectState
 * rather than collectUpdates. The wrappers differ only in which entry point they call.
 */
private suspend fun featureUpdate14(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = MovieModeCollector(useCase, device, channelFlow).collectState()

/**
 * SpaceFeatureCollector, like the Dolby collectors and the Lambda classes, is started by invoking
 * the object itself as a suspend function.
 */
private suspend fun featureUpdate15(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = SpaceFeatureCollector(useCase, device, channelFlow)()

private suspend fun featureUpdate16(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = DynamicEqCollector(useCase, device, channelFlow).collectState()

private suspend fun featureUpdate17(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = PromptVolumeUpdateLambda(useCase, device, channelFlow)()

private suspend fun featureUpdate18(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = VoiceLanguageUpdateLambda(useCase, device, channelFlow)()

/**
 * The ear-ring lambdas in slots 19 and 20 take the same channel twice, once as a constructor
 * argument and once as the invoke argument. Both must stay the shared channel.
 */
private suspend fun featureUpdate19(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = LeftEarRingCollectLambda(useCase, device, channelFlow)(channelFlow)

private suspend fun featureUpdate20(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = RightEarRingCollectLambda(useCase, device, channelFlow)(channelFlow)

private suspend fun featureUpdate21(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = DynamicLowPassUpdateProducer(useCase, device, channelFlow).collectUpdates()

/**
 * DrainageStateCollection, FallDetectionCollection and EarbudColorCollection are started through
 * their own no-argument collect().
 */
private suspend fun featureUpdate22(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = DrainageStateCollection(useCase, device, channelFlow).collect()

private suspend fun featureUpdate23(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = DolbyFeatureCollector(useCase, device, channelFlow)()

private suspend fun featureUpdate24(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = FallDetectionCollection(useCase, device, channelFlow).collect()

private suspend fun featureUpdate25(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = DolbyModeFeatureCollector(useCase, device, channelFlow)()

/**
 * SpaceModeCollectLambda uses the same double-channel invocation as the ear-ring lambdas.
 */
private suspend fun featureUpdate26(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = SpaceModeCollectLambda(useCase, device, channelFlow)(channelFlow)

private suspend fun featureUpdate27(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = EarbudColorCollection(useCase, device, channelFlow).collect()

private suspend fun featureUpdate28(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = useCase.collectEnvironmentAdaptive(device, channelFlow)

/**
 * Last child launched. Because children run concurrently, battery updates can still arrive before
 * those of any earlier slot.
 */
private suspend fun featureUpdate29(
    useCase: ObserveFeatureStateUpdateUseCase,
    device: SpDevice,
    channelFlow: ProducerScope<FeatureStateUpdate>,
): Unit = BatteryCollector(useCase, device, channelFlow).collectState()
