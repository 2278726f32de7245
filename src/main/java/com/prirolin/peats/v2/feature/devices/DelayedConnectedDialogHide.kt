/*
 * Waits three seconds, hides the connected dialog, then navigates home.
 */
package com.prirolin.peats.v2.feature.devices

import kotlinx.coroutines.delay

/**
 * 延迟隐藏已连接对话框
 */
internal suspend fun DevicesViewModel.hideConnectedDialogAfterDelay(navigateToHome: () -> Unit) {
    delay(3000)
    showConnectedDialog = false
    navigateToHome()
}
