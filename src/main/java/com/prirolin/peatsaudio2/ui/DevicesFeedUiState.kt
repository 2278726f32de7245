package com.prirolin.peatsaudio2.ui

import com.prirolin.peats.v2.core.model.data.SpDevice

/**
 * The devices feed: the saved devices and the current one, while loading, or the error.
 */
sealed interface DevicesFeedUiState {
    data object Loading : DevicesFeedUiState

    /**
     * currentDevice is nullable on its own terms, whether or not devices is empty.
     */
    data class Success(
        val devices: List<SpDevice>,
        val currentDevice: SpDevice?,
    ) : DevicesFeedUiState

    data class Error(val exception: Throwable) : DevicesFeedUiState
}
