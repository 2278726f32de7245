/*
 * Loading, an Error with a message that the screen wraps in an Exception, or a Success with the
 * device and a refreshing flag that adds a progress bar.
 */
package com.prirolin.peats.v2.feature.home

import com.prirolin.peats.v2.core.model.data.SpDevice

/**
 * 首页UI状态
 */
sealed interface HomeUiState {
    data object Loading : HomeUiState

    data class Success(
        val data: SpDevice,
        val isRefreshing: Boolean = false,
        val pendingSetCommands: Set<Int> = emptySet()
    ) : HomeUiState

    data class Error(val message: String) : HomeUiState
}
