/*
 * Waits for the connected device to report feature groups, polling every 300 ms for up to 3 s. On
 * success it pushes that device into the success UI state and then syncs feature states for the
 * address held in deviceRef. On timeout it skips the UI update and only runs the sync.
 */
package com.prirolin.peats.v2.feature.home

import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * 轮询等待功能组加载完成后同步功能状态，超时后仍尝试同步
 */
private suspend fun HomeViewModel.awaitFeatureGroupsAndSync(deviceRef: Ref.ObjectRef<SpDevice>) {
    val maxWaitMs = 3_000L
    val pollIntervalMs = 300L
    var waited = 0L

    // With 3000/300 the loop runs at most 10 times, and the delay comes before each check, so the
    // first check happens at 300 ms.
    while (waited < maxWaitMs) {
        delay(pollIntervalMs)
        waited += pollIntervalMs
        val latestResult = deviceRepository.getCurrentConnectedDevice()
        val resolvedDevice = latestResult.getOrNull()
        if (latestResult.isSuccess && resolvedDevice?.featureGroups?.isNotEmpty() == true) {
            Timber.d("功能组加载完成，开始同步功能状态: 功能组数量=${resolvedDevice.featureGroups.size}")
            val hasFeatureStates = resolvedDevice.featureGroups
                .any { group ->
                    group.features.any { feature -> feature.currentState != null }
                }
            Timber.d("功能组加载完成，更新UI，功能组数量=${resolvedDevice.featureGroups.size}")
            updateSuccessState(resolvedDevice)
            Timber.d("功能组加载完成，立即同步功能状态")
            // The sync uses the address captured in deviceRef, not the address of the freshly
            // resolved device.
            syncDeviceFeatures(deviceRef.element.address)
            return
        }
    }

    Timber.w("等待功能组加载超时，尝试同步功能状态")
    syncDeviceFeatures(deviceRef.element.address)
}
