/*
 * Makes sure a connected device has feature groups before syncing its features. When the groups
 * are missing, it asks the repository to sync the device configuration, then re-reads the current
 * device up to five times. If that sync fails, throws, or never yields groups, it falls back to
 * polling for up to two seconds. Whichever path finds groups first updates the success state and
 * then syncs features. A device that already has groups is synced directly, without a state
 * update.
 */
package com.prirolin.peats.v2.feature.home

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.delay

import timber.log.Timber

/**
 * 同步设备并更新状态
 */
internal suspend fun HomeViewModel.syncDeviceAfterLoad(connectedDevice: SpDevice) {
    // 检查设备是否包含功能组信息，如果没有则后台加载功能配置
    if (connectedDevice.featureGroups.isEmpty()) {
        Timber.d("设备功能组为空，开始后台加载功能配置: code=${connectedDevice.code}, version=${connectedDevice.version}")

        try {
            // Code and version are asserted non-null here; a NullPointerException from that
            // assertion is caught below like any other exception, so the call falls through to
            // polling.
            val result = deviceRepository.syncDeviceConfiguration(
                deviceAddress = connectedDevice.address,
                deviceCode = connectedDevice.code!!,
                version = connectedDevice.version!!,
                sendNotification = false
            )
            if (result.isSuccess) {
                Timber.d("后台同步设备配置成功，等待功能组加载完成")

                // 等待一小段时间
                delay(300)

                // 重试获取带功能组的设备信息
                var retryCount = 0
                val maxRetries = 5
                var reloadedDevice: SpDevice? = null

                // After the 300 ms wait this gives up to five reads, with 200 ms between them and
                // none after the last, so about 1.1 s in total before giving up.
                while (retryCount < maxRetries) {
                    val deviceResult = deviceRepository.getCurrentConnectedDevice()
                    if (deviceResult.isSuccess && deviceResult.getOrThrow().featureGroups.isNotEmpty()) {
                        reloadedDevice = deviceResult.getOrThrow()
                        break
                    }
                    retryCount++
                    if (retryCount < maxRetries) {
                        delay(200)
                    }
                }

                if (reloadedDevice != null) {
                    Timber.d("后台加载完成后获取到完整设备信息，功能组数量: ${reloadedDevice.featureGroups.size}")
                    updateSuccessState(reloadedDevice)
                    syncFeaturesForDevice(reloadedDevice)
                    return
                } else {
                    Timber.w("同步配置后仍未获取到功能组，可能配置还未完全加载")
                }
            } else {
                Timber.w("后台同步设备配置失败: ${result.exceptionOrNull()?.message}")
            }
        } catch (e: Exception) {
            Timber.e(e, "后台同步设备配置异常")
        }
        // 继续轮询
        pollFeatureGroups()
    } else {
        // 设备已有功能组信息，直接同步
        syncFeaturesForDevice(connectedDevice)
    }
}

/**
 * 轮询检查设备功能组是否加载完成
 */
private suspend fun HomeViewModel.pollFeatureGroups() {
    val timeoutMs = 2000L  // 2秒超时
    val pollIntervalMs = 300L
    var elapsedMs = 0L

    // The delay comes before each read and elapsed is checked before the delay, so reads happen at
    // 300, 600 … 2100 ms. That is seven reads before elapsed passes the 2000 ms limit.
    while (elapsedMs < timeoutMs) {
        delay(pollIntervalMs)
        elapsedMs += pollIntervalMs

        val deviceResult = deviceRepository.getCurrentConnectedDevice()
        if (deviceResult.isSuccess && deviceResult.getOrThrow().featureGroups.isNotEmpty()) {
            val updatedDevice = deviceResult.getOrThrow()
            Timber.d("等待后获取到完整设备信息，功能组数量: ${updatedDevice.featureGroups.size}")
            updateSuccessState(updatedDevice)
            syncFeaturesForDevice(updatedDevice)
            return  // 成功获取后立即返回
        }
    }

    Timber.w("等待功能组加载超时，设备可能没有功能配置或配置加载失败")
}
