package com.prirolin.peats.v2.feature.adaptiveeq.result

import com.prirolin.peats.v2.core.model.data.Equalizer

/**
 * UI state of the adaptive EQ result page.
 */
sealed interface AdaptiveEqResultUiState {
    /**
     * Only a loading dialog is shown in this state.
     */
    data object Loading : AdaptiveEqResultUiState

    /**
     * @property adaptiveEq the equalizer the test produced or the saved adaptive one
     * @property isActive whether it is the device's active EQ
     * @property isSaving whether a save to the server is running
     */
    data class Success(
        val adaptiveEq: Equalizer,
        val isActive: Boolean,
        val isSaving: Boolean = false,
    ) : AdaptiveEqResultUiState

    /**
     * The message is shown to the user as given.
     */
    data class Error(val message: String) : AdaptiveEqResultUiState
}
