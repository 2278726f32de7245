/*
 * EQ list state: loading, failed with a Throwable, or loaded with two EQGroup lists, all and
 * collected.
 */
package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.model.data.EQGroup

sealed interface EQUiState {
    data object Loading : EQUiState

    data class Success(
        val eqList: List<EQGroup>,
        val collectedEqList: List<EQGroup>
    ) : EQUiState

    data class Error(
        val error: Throwable
    ) : EQUiState
}
