/*
 * Polls the connected device through getCurrentDeviceUseCase in three stages before navigating
 * home: battery, then feature groups, then feature states. Each stage waits with fixed intervals
 * and caps, and the later stages keep the newest snapshot in fullDeviceInfo only when it shows the
 * awaited data. If feature groups stay empty, a device configuration sync is tried. If groups
 * exist without states, a feature-state sync is run. Read and sync failures are logged and never
 * stop the flow, which ends by invoking navigateToHome on the main dispatcher.
 */
package com.prirolin.peats.v2.feature.devices

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 导航到首页前检查设备信息完整性
 * 如果电量或功能组未加载，等待加载完成；如果功能状态未加载，先同步功能状态
 */
internal suspend fun DevicesViewModel.navigateToHomeWithDeviceCheck(
    device: SpDevice,
    navigateToHome: () -> Unit
) {
    Timber.d("检查设备信息完整性: ${device.name}[${device.address}]")

    // 首先检查电量信息是否已加载（通过检查电量左侧是否有效来判断）
    val hasBatteryInfo = (device.battery?.left ?: 0) > 0

    // A null battery or a left value of 0 counts as not loaded. This loop only waits; it stores no
    // snapshot, because the device is read again right after it.
    if (!hasBatteryInfo) {
        Timber.d("左侧电量信息未加载，等待电量信息加载")
        // 等待电量信息加载完成
        var batteryWaitTime = 0L
        val batteryMaxWaitTime = 2000L // 等待最多2秒
        val batteryCheckInterval = 200L // 每200ms检查一次

        // Each check follows its delay, so the first look is at 200ms; 2000/200 gives at most 10
        // polls.
        while (batteryWaitTime < batteryMaxWaitTime) {
            delay(batteryCheckInterval)
            batteryWaitTime += batteryCheckInterval

            val currentDevice =
                try {
                    // A failed read becomes null, which counts as not loaded, so polling
                    // continues.
                    getCurrentDeviceUseCase.getConnectedDevice().first()
                } catch (e: Exception) {
                    Timber.w(e, "获取设备信息失败")
                    null
                }
            val currentBattery = currentDevice?.battery
            val loaded = (currentBattery?.left ?: 0) > 0

            if (loaded) {
                Timber.d("电量信息已加载，继续检查功能组")
                break
            }
        }
    }

    // 获取最新的设备信息
    var fullDeviceInfo =
        try {
            // A null emission or an exception falls back to the device passed in.
            getCurrentDeviceUseCase.getConnectedDevice().first() ?: device
        } catch (e: Exception) {
            Timber.w(e, "获取最新设备信息失败，使用传入的设备信息")
            device
        }

    // 检查功能组是否已加载
    val hasFeatureGroups = fullDeviceInfo.featureGroups.isNotEmpty()
    Timber.d(
        "功能组检查: 设备=${fullDeviceInfo.name}, 功能组数量=${fullDeviceInfo.featureGroups.size}, hasFeatureGroups=$hasFeatureGroups"
    )

    if (!hasFeatureGroups) {
        Timber.d("功能组未加载，等待功能组加载完成")
        var waitTime = 0L
        val maxWaitTime = 3000L // 等待最多3秒
        val checkInterval = 300L // 每300ms检查一次

        // 3000/300 gives at most 10 polls. The loop breaks on the first snapshot that has groups.
        while (waitTime < maxWaitTime) {
            delay(checkInterval)
            waitTime += checkInterval

            val currentDevice =
                try {
                    getCurrentDeviceUseCase.getConnectedDevice().first()
                } catch (e: Exception) {
                    Timber.w(e, "获取设备信息失败")
                    null
                }

            // Only a non-null device with groups replaces fullDeviceInfo; otherwise the value read
            // before the loop is kept.
            if (currentDevice != null && currentDevice.featureGroups.isNotEmpty()) {
                Timber.d("功能组已加载，功能组数量: ${currentDevice.featureGroups.size}")
                // 使用最新的设备信息
                fullDeviceInfo = currentDevice
                break
            }
        }

        // 如果等待后功能组仍然为空，同步设备配置后重新获取一次设备信息
        if (fullDeviceInfo.featureGroups.isEmpty() && fullDeviceInfo.code != null) {
            // Reached only when a code is present, since it is passed with !!; a null version is
            // sent as an empty string.
            Timber.d("等待后功能组仍为空，尝试同步设备配置")
            try {
                deviceRepository.syncDeviceConfiguration(
                    fullDeviceInfo.address,
                    fullDeviceInfo.code!!,
                    fullDeviceInfo.version ?: "",
                    false
                )
                // A fixed 500ms pause before a single re-read, with no further polling.
                delay(500)
                // 重新获取设备信息
                val refreshedDevice =
                    try {
                        getCurrentDeviceUseCase.getConnectedDevice().first()
                    } catch (e: Exception) {
                        Timber.w(e, "获取设备信息失败")
                        null
                    }
                // The refreshed snapshot is kept only if it now has groups, so an empty result
                // never overwrites the current one.
                if (refreshedDevice != null && refreshedDevice.featureGroups.isNotEmpty()) {
                    Timber.d("同步配置后功能组已加载，功能组数量: ${refreshedDevice.featureGroups.size}")
                    fullDeviceInfo = refreshedDevice
                }
            } catch (e: Exception) {
                Timber.w(e, "同步设备配置失败")
            }
        }
    } else {
        // 功能组已加载时再获取一次最新的设备信息
        fullDeviceInfo =
            try {
                // Even when groups were present, a fresher snapshot is taken; null or a failure
                // keeps the existing one.
                getCurrentDeviceUseCase.getConnectedDevice().first()
            } catch (e: Exception) {
                Timber.w(e, "获取设备信息失败")
                null
            } ?: fullDeviceInfo
    }

    // 检查功能状态是否已加载
    val hasFeatureStates =
        fullDeviceInfo.featureGroups.any { group ->
            group.features.any { feature -> feature.currentState != null }
        }

    // One feature with a non-null currentState in any group counts as loaded. With no groups, this
    // stage is skipped entirely.
    if (!hasFeatureStates && fullDeviceInfo.featureGroups.isNotEmpty()) {
        Timber.d("功能组已加载但功能状态为空，开始同步功能状态")
        try {
            // 同步功能状态
            deviceRepository
                .syncDeviceFeatureStates(fullDeviceInfo.address)
                .fold(
                    onSuccess = {
                        Timber.d("功能状态同步成功，等待状态更新")
                        // 等待状态更新
                        var stateWaitTime = 0L
                        val stateMaxWaitTime = 2000L
                        val stateCheckInterval = 300L

                        while (stateWaitTime < stateMaxWaitTime) {
                            // The loop runs while the elapsed time stays below 2000: iterations
                            // start at 0, 300, ..., 1800, so there are at most 7 polls and the
                            // last check falls at 2100ms.
                            delay(stateCheckInterval)
                            stateWaitTime += stateCheckInterval

                            val updatedDevice =
                                try {
                                    getCurrentDeviceUseCase.getConnectedDevice().first()
                                } catch (e: Exception) {
                                    Timber.w(e, "获取设备信息失败")
                                    null
                                }

                            if (updatedDevice != null &&
                                updatedDevice.featureGroups.any { group ->
                                    group.features.any { feature -> feature.currentState != null }
                                }
                            ) {
                                Timber.d("功能状态已同步，功能组数量: ${updatedDevice.featureGroups.size}")
                                fullDeviceInfo = updatedDevice
                                break
                            }
                        }
                    },
                    onFailure = { error -> Timber.w("功能状态同步失败: ${error.message}") }
                )
        } catch (e: Exception) {
            // Covers exceptions thrown by the sync call or the polling; a Result failure is logged
            // in onFailure instead. Both paths go on to navigation.
            Timber.w(e, "同步功能状态异常")
        }
    }

    // 记录最终状态
    val finalFeatureGroupsCount = fullDeviceInfo.featureGroups.size
    // Counts only features whose state is set, summed over all groups; for example, groups with 3
    // and 1 set states give 4.
    val finalFeatureStatesCount =
        fullDeviceInfo.featureGroups.sumOf { group ->
            group.features.count { feature -> feature.currentState != null }
        }
    // The log reports the final snapshot whichever stage produced it. navigateToHome then runs on
    // Dispatchers.Main whatever the caller's context.
    Timber.d(
        "设备信息检查完成，跳转到首页。功能组数量: $finalFeatureGroupsCount, 功能状态数量: $finalFeatureStatesCount"
    )

    // 在主线程导航到首页
    withContext(Dispatchers.Main) { navigateToHome() }
}
