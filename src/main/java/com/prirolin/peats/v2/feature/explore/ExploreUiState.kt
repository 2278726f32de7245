/*
 * Explore screen state: loading, a loaded list of ExploreGroup, or the Throwable from a failed
 * load.
 */
package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.model.data.ExploreGroup

sealed interface ExploreUiState {
    data object Loading : ExploreUiState

    data class Success(
        val explore: List<ExploreGroup>
    ) : ExploreUiState

    data class Error(
        val error: Throwable
    ) : ExploreUiState
}
