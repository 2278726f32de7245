package com.prirolin.peats.v2.feature.eq.custom

import androidx.compose.runtime.Immutable

/**
 * Operation state for tracking user interactions and operations.
 *
 * This sealed class represents the current state of the EQ editor.
 */
@Immutable
sealed class OperationState {
    /**
     * Idle state, no operation in progress.
     */
    @Immutable
    data object Idle : OperationState()

    /**
     * Add mode is active.
     */
    @Immutable
    data object AddMode : OperationState()

    /**
     * Edit mode is active.
     */
    @Immutable
    data object EditMode : OperationState()

    /**
     * Delete operation in progress.
     */
    @Immutable
    data object Deleting : OperationState()

    /**
     * Reset operation.
     */
    @Immutable
    data object Reset : OperationState()

    /**
     * Saving the current EQ configuration.
     */
    @Immutable
    data object Saving : OperationState()

    /**
     * EQ configuration saved successfully.
     *
     * @param id ID of the saved configuration
     */
    data class Saved(val id: String) : OperationState()

    /**
     * Item deleted successfully.
     *
     * @param id ID of the deleted item
     */
    data class Deleted(val id: String) : OperationState()

    /**
     * Operation completed successfully.
     *
     * @param message Success message
     */
    data class Success(val message: String) : OperationState()

    /**
     * Operation failed with an error.
     *
     * @param message Error message
     */
    data class Error(val message: String) : OperationState()

    /**
     * Frequency changed for a band.
     *
     * @param bandIndex Index of the band that changed
     */
    data class FrequencyChanged(val bandIndex: Int) : OperationState()

    /**
     * Q factor changed for a band.
     *
     * @param bandIndex Index of the band that changed
     */
    data class QChanged(val bandIndex: Int) : OperationState()
}
