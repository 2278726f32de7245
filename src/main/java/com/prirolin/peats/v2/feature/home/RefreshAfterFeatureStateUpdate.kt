/*
 * Reloads the connected device after a feature-state update. It first waits the debounce delay,
 * then waits up to about 3 s while a sync runs, and skips the reload if the previous refresh was
 * less than minRefreshInterval ago.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * 处理功能状态更新完成后的设备信息刷新，会检查是否正在同步操作
 */
private suspend fun HomeViewModel.refreshAfterFeatureStateUpdate() {
    // 等待防抖延迟，正在同步时使用固定的300ms
    val delayTime = if (isSyncing) {
        300L
    } else {
        featureStateUpdateDebounceDelay
    }

    delay(delayTime)

    // 检查是否正在同步操作
    if (isSyncing) {
        Timber.d("等待同步完成后再刷新")
        var waitCount = 0
        // 30 polls of 100 ms cap the wait at about 3 s, and the refresh still proceeds if the sync
        // has not finished.
        while (isSyncing && waitCount < 30) { // 最多等待3秒
            delay(100)
            waitCount++
        }
        if (isSyncing) {
            Timber.w("等待同步完成超时，强制刷新")
        } else {
            Timber.d("同步完成，立即刷新设备信息")
        }
    }

    // 检查是否满足最小刷新间隔
    val now = System.currentTimeMillis()
    if (now - lastRefreshTime < minRefreshInterval) {
        Timber.d("刷新过于频繁，跳过此次刷新。距离上次刷新: ${now - lastRefreshTime}ms")
        return
    }

    Timber.v("功能状态更新完成，刷新设备信息")
    // The timestamp is set only when a refresh actually runs, so skipped calls do not push the
    // window forward.
    lastRefreshTime = now
    loadConnectedDevice(true)
}
