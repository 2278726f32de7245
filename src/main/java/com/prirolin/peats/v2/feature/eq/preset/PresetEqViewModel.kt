/*
 * Exposes the preset equalizer screen's state and applies a chosen preset. At creation a coroutine
 * asks the dynamic bass use case via checkIsCovePro and stores the answer in a private flag flow.
 * That flag feeds presetEqUiState alongside repository flows, and the result is shared as uiState,
 * starting at Loading.
 */
package com.prirolin.peats.v2.feature.eq.preset

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase
import com.prirolin.peats.v2.core.model.data.Equalizer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 预设均衡器V2 ViewModel
 *
 * 只有一个职责：管理预设均衡器页面的UI状态
 */
@HiltViewModel
class PresetEqViewModel @Inject constructor(
    private val equalizerRepository: EqualizerRepository,
    private val coveProDydDynamicBassUseCase: CoveProDydDynamicBassUseCase
) : ViewModel() {

    /**
     * Starts false, so until the check completes presets are filtered as for a non-Cove-Pro
     * device; the list is recomputed once the value changes.
     */
    private val _isCoveProDevice = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            _isCoveProDevice.value = coveProDydDynamicBassUseCase.checkIsCovePro()
        }
    }

    /**
     * WhileSubscribed(5000) keeps upstream collection running for five seconds after the last
     * subscriber leaves, so brief gaps such as a configuration change don't restart the repository
     * flows.
     */
    val uiState: StateFlow<PresetEqUiState> = presetEqUiState(
        equalizerRepository = equalizerRepository,
        isCoveProFlow = _isCoveProDevice
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = PresetEqUiState.Loading
    )

    /**
     * 应用预设均衡器
     */
    fun selectPreset(equalizer: Equalizer) {
        viewModelScope.launch {
            try {
                equalizerRepository.applyPresetEqualizer(equalizer)
            } catch (e: Exception) {
                // Failures are only printed; uiState is unchanged, so the UI gets no error for a
                // failed apply.
                e.printStackTrace()
            }
        }
    }
}
