/*
 * Shows the connected dialog, then leaves hiding it and navigating home to a delayed coroutine.
 */
package com.prirolin.peats.v2.feature.devices

import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 使用缓存的设备信息导航到主页
 */
internal fun DevicesViewModel.navigateWithCachedDevice(device: SpDevice, navigateToHome: () -> Unit) {
    Timber.d("使用缓存信息导航到设备主页: ${device.name}")
    // 显示已连接对话框，延迟后再导航
    showConnectedDialog = true
    // Runs in viewModelScope, so clearing the view model cancels the pending navigation.
    viewModelScope.launch {
        hideConnectedDialogAfterDelay(navigateToHome)
    }
}
