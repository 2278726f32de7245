/*
 * Builds the custom equalizer screen state by combining the custom equalizer list, the current
 * equalizer and the operation state into one Success value. A new value comes each time any of the
 * three flows emits, once all three have emitted. The result is wrapped with asResult, and each
 * Result case maps to a CustomEqUiState.
 */
package com.prirolin.peats.v2.feature.eq.custom

import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * 创建自定义均衡器界面状态流
 *
 * @param equalizerRepository 均衡器存储库
 * @param operationState 当前操作状态
 * @return 包含界面状态的流
 */
internal fun customEqUiState(
	equalizerRepository: EqualizerRepository,
	operationState: StateFlow<OperationState>,
): Flow<CustomEqUiState> = combine(
	equalizerRepository.getCustomEqualizers(),
	equalizerRepository.getCurrentEqualizer(),
	operationState,
) { customEqs, selectedEq, state ->
	CustomEqUiState.Success(
		customEqs = customEqs,
		selectedEqId = selectedEq?.id,
		operationState = state,
	)
}.asResult().map { result ->
	when (result) {
		is Result.Error -> CustomEqUiState.Error(result.exception)
		// Loading carries no list or selection, so it maps to the data-less Loading object, not to
		// a Success with an empty list.
		Result.Loading -> CustomEqUiState.Loading
		is Result.Success -> result.data
	}
}
