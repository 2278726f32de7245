/*
 * Represents the equalizer screen as loading, failed or loaded. The loaded state groups equalizers
 * into classic, adaptive, preset and custom, and its flags report by id which group holds the
 * active one.
 */
package com.prirolin.peats.v2.feature.eq

import com.prirolin.peats.v2.core.model.data.Equalizer

sealed interface EqUiState {

    data object Loading : EqUiState

    data class Error(val error: Throwable) : EqUiState

    data class Success(
        /**
         * 当前使用的 eq
         */
        val activeEqualizer: Equalizer?,

        /**
         * 经典 eq
         */
        val classicEqualizer: Equalizer?,

        /**
         * 自适应 eq
         */
        val adaptiveEqualizer: Equalizer?,

        /**
         * 系统预置的 eq
         */
        val presetEqualizers: List<Equalizer>,

        /**
         * 用户自定义的 eq
         */
        val customEqualizers: List<Equalizer>
    ) : EqUiState {
        /**
         * Null equals null here, so with no classic and no active equalizer this reads true; the
         * adaptive flag behaves the same.
         */
        val isSelectedClassic: Boolean
            get() = classicEqualizer?.id == activeEqualizer?.id

        val isSelectedAdaptive: Boolean
            get() = adaptiveEqualizer?.id == activeEqualizer?.id

        val isSelectedPreset: Boolean
            get() = presetEqualizers.any { it.id == activeEqualizer?.id }

        val isSelectedCustom: Boolean
            get() = customEqualizers.any { it.id == activeEqualizer?.id }
    }
}
