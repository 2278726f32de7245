/*
 * Builds the preset screen state from the preset list, the current equalizer and the device flag.
 * combine waits until all three have emitted, then rebuilds Success on every emission from any of
 * them. asResult then maps loading and errors to the matching PresetEqUiState cases.
 */
@file:JvmName("PresetEqViewModelKt")

package com.prirolin.peats.v2.feature.eq.preset

import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * 预设均衡器UI状态Flow映射
 *
 * 职责：将预设均衡器数据转换为UI状态流
 */
internal fun presetEqUiState(
    equalizerRepository: EqualizerRepository,
    isCoveProFlow: Flow<Boolean>
): Flow<PresetEqUiState> {
    return combine(
        equalizerRepository.getPresetEqualizers(),
        equalizerRepository.getCurrentEqualizer(),
        isCoveProFlow
    ) { equalizers, currentEqualizer, isCovePro ->
        val noeline = equalizers.filter {
            val dydCode = "EQ-ACG-013"
            // When isCovePro is true, only the preset whose code equals dydCode is dropped;
            // otherwise every preset is kept.
            if (isCovePro) {
                it.code != dydCode
            } else {
                true
            }
        }

        // selectedPresetId is null when there is no current equalizer.
        PresetEqUiState.Success(
            presets = noeline,
            selectedPresetId = currentEqualizer?.id
        )
    }.asResult().map { result ->
        when (result) {
            is Result.Success -> result.data
            is Result.Loading -> PresetEqUiState.Loading
            is Result.Error -> PresetEqUiState.Error(result.exception)
        }
    }
}
