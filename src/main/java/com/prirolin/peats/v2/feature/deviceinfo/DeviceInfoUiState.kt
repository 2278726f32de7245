package com.prirolin.peats.v2.feature.deviceinfo

import com.prirolin.peats.v2.core.model.data.SpDevice

/**
 * Loading holds until the first emission. Error carries the throwable from the device flow.
 */
sealed interface DeviceInfoUiState {
    data object Loading : DeviceInfoUiState

    /**
     * device is null when no device is connected.
     */
    data class Success(val device: SpDevice?) : DeviceInfoUiState

    data class Error(val e: Throwable) : DeviceInfoUiState
}
