package com.prirolin.peats.v2.feature.eq.custom

import androidx.compose.runtime.Immutable

/**
 * Parameter adjustment dialog state for showing frequency or Q adjustment dialogs.
 *
 * This sealed class represents which parameter dialog is currently active.
 */
@Immutable
sealed class ParameterDialogState {
    /**
     * No parameter dialog is showing.
     */
    @Immutable
    data object Hidden : ParameterDialogState()

    /**
     * Frequency adjustment dialog is showing.
     *
     * @param bandIndex Index of the band being adjusted
     * @param currentValue Current frequency value
     */
    data class FrequencyAdjustment(
        val bandIndex: Int,
        val currentValue: Double
    ) : ParameterDialogState()

    /**
     * Q factor adjustment dialog is showing.
     *
     * @param bandIndex Index of the band being adjusted
     * @param currentValue Current Q value
     */
    data class QAdjustment(
        val bandIndex: Int,
        val currentValue: Double
    ) : ParameterDialogState()
}
