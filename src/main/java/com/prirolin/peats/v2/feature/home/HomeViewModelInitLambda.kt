/*
 * Runs the home screen's startup sequence: it looks up the connected device, publishes a Loading,
 * Error or Success state, and then starts feature syncing and device observation in the
 * background. invoke reads and writes the view model's _uiState directly and uses its repository,
 * dispatcher and helper methods, so it shares all of that state with HomeViewModel. The order is
 * fixed: feature-state observation starts first, and a Success state is published before any
 * feature syncing begins. Device-state observation starts both on the lookup-failure path and on
 * the normal path. An exception thrown in invoke itself ends in an Error state.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * HomeViewModel init lambda类
 *
 * 提取init块中的launch协程lambda到独立类中
 */
internal class HomeViewModelInitLambda(
    private val viewModel: HomeViewModel,
) {
    /**
     * Suspends only for the device lookups, the optional sync, the polling loop and the 500 ms
     * pause; the jobs it launches on scope keep running after it returns.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            viewModel.observeFeatureStateUpdates()

            // 如果当前已经有成功状态，只更新状态，不重新设置为加载中（避免闪烁）
            // 如果当前是加载中或错误状态，设置为加载中
            if (viewModel._uiState.value !is HomeUiState.Success) {
                viewModel._uiState.value = HomeUiState.Loading
            }

            // 1. 直接从 DeviceRepository 获取当前连接设备
            val deviceResult = viewModel.deviceRepository.getCurrentConnectedDevice()
            if (deviceResult.isFailure) {
                Timber.w("获取当前连接设备失败: ${deviceResult.exceptionOrNull()?.message}")
                // When the exception has no message, a fixed default text is shown instead.
                viewModel._uiState.value =
                    HomeUiState.Error(
                        deviceResult.exceptionOrNull()?.message ?: "未找到连接的设备",
                    )
                // 启动监听，等待用户切换或连接新设备后更新界面
                viewModel.startObservingDeviceState()
                // Returning here skips every later step, including the second
                // startObservingDeviceState call near the end.
                return
            }

            // getOrThrow cannot throw here because the failure case has already returned.
            var deviceInfo = deviceResult.getOrThrow()
            Timber.d("成功获取当前连接设备: ${deviceInfo.name}[${deviceInfo.address}]")

            // 2. 检查设备的功能组是否已加载
            // 如果功能组为空但设备已配置，说明功能组可能在后台加载中，需要等待或触发同步
            if (deviceInfo.featureGroups.isEmpty() && deviceInfo.code != null) {
                Timber.d("设备功能组为空，等待功能组加载: ${deviceInfo.name}[${deviceInfo.address}], code=${deviceInfo.code}")
                // 先尝试同步设备配置，再重新获取设备信息
                try {
                    // A null version is sent as an empty string. The trailing false is passed
                    // positionally.
                    val syncResult =
                        viewModel.deviceRepository.syncDeviceConfiguration(
                            address = deviceInfo.address,
                            code = deviceInfo.code!!,
                            version = deviceInfo.version ?: "",
                            false,
                        )
                    if (syncResult.isSuccess) {
                        Timber.d("同步设备配置成功，重新获取设备信息")
                        // 重新获取设备信息
                        val updatedResult = viewModel.deviceRepository.getCurrentConnectedDevice()
                        if (updatedResult.isSuccess) {
                            val updatedDevice = updatedResult.getOrThrow()
                            if (updatedDevice.featureGroups.isNotEmpty()) {
                                // The refetched device is used only if it has groups; otherwise
                                // the original deviceInfo is kept.
                                deviceInfo = updatedDevice
                                Timber.d("获取到完整的设备信息，功能组数量: ${deviceInfo.featureGroups.size}")
                            }
                        }
                    } else {
                        Timber.w("同步设备配置失败: ${syncResult.exceptionOrNull()?.message}")
                    }
                } catch (e: Exception) {
                    Timber.w(e, "同步设备配置失败，继续使用当前设备信息")
                }
                // 如果功能组仍然为空，等待最多3秒（功能组可能在后台加载）
                if (deviceInfo.featureGroups.isEmpty()) {
                    val startTime = System.currentTimeMillis()
                    val timeout = 3000L // 最多等待3秒
                    // Elapsed time is checked before each 300 ms delay, so there are about ten
                    // polls. For example, a check at 2900 ms still passes, so the last fetch runs
                    // near 3200 ms. Failed lookups are ignored and polling continues.
                    while (System.currentTimeMillis() - startTime < timeout) {
                        delay(300)
                        val updatedResult = viewModel.deviceRepository.getCurrentConnectedDevice()
                        if (updatedResult.isSuccess) {
                            val updatedDevice = updatedResult.getOrThrow()
                            if (updatedDevice.featureGroups.isNotEmpty()) {
                                deviceInfo = updatedDevice
                                Timber.d("等待后获取到完整的设备信息，功能组数量: ${deviceInfo.featureGroups.size}")
                                break
                            }
                        }
                    }
                }
            }

            Timber.d("显示设备信息: ${deviceInfo.name}, 功能组数量=${deviceInfo.featureGroups.size}")

            // 3. 先显示设备信息（确保及时响应用户操作）
            viewModel.updateSuccessState(deviceInfo)

            // 4. 如果功能组为空但设备已配置，触发后台同步
            if (deviceInfo.featureGroups.isEmpty() && deviceInfo.code != null && deviceInfo.version != null) {
                // Unlike step 2, which substitutes an empty version, this background sync requires
                // a non-null version.
                scope.launch(viewModel.ioDispatcher) {
                    syncFeatureGroups(deviceInfo, viewModel)
                }
            }

            // 5. 如果功能组未加载，等待加载完成（不阻塞UI）
            if (deviceInfo.featureGroups.isEmpty()) {
                Timber.d("功能组未加载，等待加载完成后同步功能状态")
                // When groups are empty and code and version are both set, this job and the step-4
                // job run together for the same device.
                scope.launch(viewModel.ioDispatcher) {
                    waitForFeatureGroups(viewModel, deviceInfo)
                }
            } else {
                // 检查功能组是否已加载且有状态
                val hasFeatureStates =
                    deviceInfo.featureGroups.any { group ->
                        group.features.any { feature -> feature.currentState != null }
                    }
                // True if any feature in any group already has a currentState.
                if (hasFeatureStates) {
                    Timber.d("功能组已加载且有状态，触发同步以确保状态最新")
                    scope.launch(viewModel.ioDispatcher) {
                        syncFeatureStates(viewModel, deviceInfo)
                    }
                } else {
                    // 功能组已加载但状态为空，立即同步功能状态
                    Timber.d("功能组已加载但状态为空，立即同步功能状态")
                    // This branch runs in the calling coroutine, not a launched job. A fixed 500
                    // ms delay follows before the device is refetched.
                    viewModel.syncDeviceFeatures(deviceInfo.address)
                    // 同步后，重新获取设备信息以更新功能状态显示
                    delay(500) // 等待状态更新
                    val updatedResult = viewModel.deviceRepository.getCurrentConnectedDevice()
                    if (updatedResult.isSuccess) {
                        val updatedDevice = updatedResult.getOrThrow()
                        val hasUpdatedStates =
                            updatedDevice.featureGroups.any { group ->
                                group.features.any { feature -> feature.currentState != null }
                            }
                        if (hasUpdatedStates) {
                            Timber.d("功能状态已同步，更新UI显示")
                            // The UI is updated only if the refetch shows at least one state;
                            // otherwise the Success state from step 3 remains.
                            viewModel.updateSuccessState(updatedDevice)
                        }
                    }
                    // 同步完成后继续后续流程
                }
            }

            // 6. 启动设备状态监听（监听设备切换、状态更新）
            viewModel.startObservingDeviceState()

            // 7. 独立协程：检查设备信息
            scope.launch {
                // These plain launches use scope's own context, not ioDispatcher.
                syncDeviceInfo(viewModel, deviceInfo)
            }

            // 8. 独立协程：监听设备状态更新
            scope.launch {
                observeDeviceAfterSync(viewModel)
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown directly in invoke; failures inside the launched jobs
            // are not caught here.
            Timber.e(e, "初始化首页数据失败")
            viewModel._uiState.value =
                HomeUiState.Error(
                    e.message ?: "未知错误",
                )
        }
    }
}
