/*
 * Runs the navigation callback in a new viewModelScope coroutine, with no delay before it.
 */
package com.prirolin.peats.v2.feature.devices

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 在协程中导航到主页
 */
internal fun DevicesViewModel.navigateHomeWithDeviceCheck(navigateToHome: () -> Unit) {
    viewModelScope.launch {
        navigateToHome()
    }
}
