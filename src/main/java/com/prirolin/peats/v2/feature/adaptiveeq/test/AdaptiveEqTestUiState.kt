package com.prirolin.peats.v2.feature.adaptiveeq.test

import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.feature.adaptiveeq.data.AudioData

/**
 * UI state for adaptive EQ test feature
 */
sealed interface AdaptiveEqTestUiState {
    /**
     * Initial state before test starts
     */
    data object Initial : AdaptiveEqTestUiState

    /**
     * Preparing state when initializing test
     */
    data object Preparing : AdaptiveEqTestUiState

    /**
     * Testing state during playback of test tones
     *
     * @property audioData The currently playing audio data
     * @property isPlaying Whether audio is currently playing
     * @property progress Playback progress (0.0 - 1.0)
     */
    data class Testing(
        val audioData: AudioData,
        val isPlaying: Boolean,
        val progress: Float = 0f
    ) : AdaptiveEqTestUiState

    /**
     * Complete state after test finishes with generated EQ
     *
     * @property equalizer Generated equalizer configuration
     */
    data class Complete(val equalizer: Equalizer) : AdaptiveEqTestUiState

    /**
     * Error state when test fails
     *
     * @property message Error message
     */
    data class Error(val message: String) : AdaptiveEqTestUiState
}
