/*
 * Runs the navigation callback in a new viewModelScope coroutine; no dialog state is changed here.
 */
package com.prirolin.peats.v2.feature.devices

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 显示对话框并导航到主页
 */
internal fun DevicesViewModel.showDialogNavigation(navigateToHome: () -> Unit) {
    viewModelScope.launch {
        navigateToHome()
    }
}
