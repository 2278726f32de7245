/*
 * Models the white-noise content as one of three states: loading, failed with its Throwable, or
 * loaded with both noise group lists.
 */
package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.model.data.NoiseListGroup

sealed interface WhiteNoiseUiState {
    data object Loading : WhiteNoiseUiState

    data class Error(val error: Throwable) : WhiteNoiseUiState

    data class Success(
        val noise: List<NoiseGroup>,
        val noiseList: List<NoiseListGroup>
    ) : WhiteNoiseUiState
}
