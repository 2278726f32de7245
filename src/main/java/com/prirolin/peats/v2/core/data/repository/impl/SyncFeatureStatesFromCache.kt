/*
 * Copies feature states from the Bluetooth repository's cached values into the device repository's
 * stored states for one device address. invoke loads the device's feature groups, then walks each
 * feature and each direct child, and looks up its code in a table of lambdas. Each lambda reads
 * one cached value and builds a FeatureState. Each match is written through
 * updateDeviceFeatureState by feature id and counted for the final log line. An empty group list
 * or any thrown exception is returned as a failed Result instead of being thrown.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.FeatureState
import timber.log.Timber

/**
 * 从蓝牙缓存更新功能状态
 */
internal class SyncFeatureStatesFromCache(
    private val deviceAddress: String,
    private val repository: DefaultDeviceRepository
) {
    /**
     * Succeeds even when no code matches the table; then nothing is written and the logged count
     * is 0.
     */
    suspend fun invoke(): Result<Unit> {
        return try {
            Timber.d("从蓝牙缓存同步功能状态: $deviceAddress")

            // 获取设备的功能组
            val featureGroups = repository.getDeviceFeatureGroups(deviceAddress)
            // With no groups it returns failure before reading any cached value; this return
            // leaves invoke from inside the try.
            if (featureGroups.isEmpty()) {
                Timber.w("功能组为空，无法同步缓存状态")
                return Result.failure(IllegalStateException("功能组为空"))
            }

            // 功能代码到状态获取函数的映射
            val featureStateMap = mapOf<String, () -> FeatureState>(
                "FSN04" to {
                    // Each lambda runs only when a matching code is visited, so it reads the
                    // cached value at that moment; here true maps to value 1.
                    val enabled = repository.bluetoothRepository.getGameModeEnabled().value
                    FeatureState(
                        value = if (enabled) 1 else 0,
                        meaning = if (enabled) "开启" else "关闭",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN08" to {
                    // The stored value is the enum ordinal, so reordering the mode's constants
                    // changes the numbers; meaning holds the constant's name.
                    val mode = repository.bluetoothRepository.noiseControlMode.value
                    FeatureState(
                        value = mode.ordinal,
                        meaning = mode.name,
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN02" to {
                    // True here means touch control is disabled, so value 1 stands for disabled,
                    // unlike the other toggles where 1 means on.
                    val disabled = repository.bluetoothRepository.disabledTouchControl.value
                    FeatureState(
                        value = if (disabled) 1 else 0,
                        meaning = if (disabled) "已禁用" else "已启用",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN01" to {
                    val enabled = repository.bluetoothRepository.dualConnectEnabled.value
                    FeatureState(
                        value = if (enabled) 1 else 0,
                        meaning = if (enabled) "开启" else "关闭",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN12" to {
                    val enabled = repository.bluetoothRepository.movieModeEnabled.value
                    FeatureState(
                        value = if (enabled) 1 else 0,
                        meaning = if (enabled) "开启" else "关闭",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN1501" to {
                    // The volume is stored unchanged and shown as a percentage, e.g. 60 gives
                    // value 60 and meaning 60%.
                    val volume = repository.bluetoothRepository.promptVolume.value
                    FeatureState(
                        value = volume,
                        meaning = "$volume%",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN11" to {
                    val enabled = repository.bluetoothRepository.enabledLdac.value
                    FeatureState(
                        value = if (enabled) 1 else 0,
                        meaning = if (enabled) "开启" else "关闭",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN20" to {
                    val drainage = repository.bluetoothRepository.getEnableDrainage().value
                    FeatureState(
                        value = if (drainage) 1 else 0,
                        meaning = if (drainage) "开启" else "关闭",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN0801" to {
                    // The scene id is stored directly, e.g. scene 3 gives value 3 with the id
                    // appended to the label.
                    val sceneId = repository.bluetoothRepository.activeAncScene.value
                    FeatureState(
                        value = sceneId,
                        meaning = "ANC场景$sceneId",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                },
                "FSN0802" to {
                    val sceneId = repository.bluetoothRepository.activeTransparencyScene.value
                    FeatureState(
                        value = sceneId,
                        meaning = "通透场景$sceneId",
                        lastUpdateAt = System.currentTimeMillis()
                    )
                }
            )

            // 遍历所有功能并从缓存更新状态
            var updatedCount = 0
            // Parents and their direct children share one lookup table; codes without an entry are
            // skipped silently, and deeper descendants are never visited.
            featureGroups.forEach { group ->
                group.features.forEach { feature ->
                    // 更新主功能状态
                    featureStateMap[feature.code]?.let { getState ->
                        val state = getState()
                        // The feature id, not the code, selects the stored row. A throw here jumps
                        // to the catch, which leaves later features unvisited and earlier writes
                        // in place.
                        repository.updateDeviceFeatureState(
                            deviceAddress,
                            feature.id, // 传递 feature ID 而非 code
                            state.value,
                            state.meaning
                        )
                        Timber.d("从缓存更新功能状态: ${feature.name} = ${state.value}(${state.meaning})")
                        // Parents and children both count, e.g. FSN08 with children FSN0801 and
                        // FSN0802 gives 3.
                        updatedCount++
                    }

                    // 更新子功能状态
                    feature.children?.forEach { childFeature ->
                        featureStateMap[childFeature.code]?.let { getState ->
                            val state = getState()
                            repository.updateDeviceFeatureState(
                                deviceAddress,
                                childFeature.id, // 传递子功能 ID 而非 code
                                state.value,
                                state.meaning
                            )
                            Timber.d("从缓存更新子功能状态: ${childFeature.name} = ${state.value}(${state.meaning})")
                            updatedCount++
                        }
                    }
                }
            }

            Timber.i("从蓝牙缓存同步功能状态完成: 更新了 $updatedCount 个功能")
            Result.success(Unit)

        } catch (e: Exception) {
            // Errors from the cache reads inside the lambdas and from the writes both end up here.
            Timber.e(e, "从蓝牙缓存同步功能状态失败: $deviceAddress")
            Result.failure(e)
        }
    }
}
