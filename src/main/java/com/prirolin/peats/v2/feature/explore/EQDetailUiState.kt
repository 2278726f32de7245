/*
 * Detail screen state: still loading, one loaded EQGroup, or the Throwable that made loading fail.
 */
package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.model.data.EQGroup

sealed interface EQDetailUiState {
    data object Loading : EQDetailUiState

    data class Success(
        val eqDetail: EQGroup
    ) : EQDetailUiState

    data class Error(
        val error: Throwable
    ) : EQDetailUiState
}
