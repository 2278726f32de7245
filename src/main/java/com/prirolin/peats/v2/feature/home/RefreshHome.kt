package com.prirolin.peats.v2.feature.home

import timber.log.Timber

/**
 * 手动刷新首页数据。
 *
 * 触发重新加载设备配置和同步功能状态。
 *
 * @param forceSync true 表示从设备同步功能状态，false 表示只重新加载设备信息
 */
internal suspend fun HomeViewModel.refreshHome(forceSync: Boolean) {
    Timber.d("触发首页刷新，重新加载设备信息和同步功能状态，forceSync=$forceSync")

    // 检查当前状态是否为Success
    val currentState = _uiState.value
    // Without a Success state there is no device address to refresh against, so the full init path
    // runs instead and nothing below executes.
    if (currentState !is HomeUiState.Success) {
        // 如果不是Success状态，重新初始化
        init()
        return
    }

    val address = currentState.data.address

    // 重新加载设备信息
    loadConnectedDevice(checkVisibility = false)

    // 仅在 forceSync 时从设备同步功能状态
    if (forceSync) {
        // Uses the address captured before loadConnectedDevice, so a state change during the
        // reload does not redirect the sync.
        syncDeviceFeatures(deviceAddress = address)
    }
}
