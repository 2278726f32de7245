package com.prirolin.peats.v2.feature.eq.preset

import com.prirolin.peats.v2.core.model.data.Equalizer

/**
 * 预设均衡器界面状态
 */
sealed interface PresetEqUiState {
    /**
     * 加载中状态
     */
    data object Loading : PresetEqUiState

    /**
     * 加载成功状态
     * @property presets 预设列表
     * @property selectedPresetId 当前选中的预设 ID
     */
    data class Success(
        val presets: List<Equalizer>,
        val selectedPresetId: String?,
    ) : PresetEqUiState

    /**
     * 加载失败状态
     * @property throwable 异常信息
     */
    data class Error(
        val throwable: Throwable,
    ) : PresetEqUiState
}
