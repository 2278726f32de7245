package com.prirolin.peats.v2.feature.eq.custom

import com.prirolin.peats.v2.core.model.data.Equalizer

/**
 * 自定义均衡器界面的 UI 状态管理
 *
 * 定义了三种可能的状态：
 * - [Loading]：正在加载数据
 * - [Success]：数据加载成功，包含均衡器列表和选中的均衡器 ID
 * - [Error]：加载过程中发生错误
 */
sealed interface CustomEqUiState {
	/** 表示数据正在加载中的状态 */
	data object Loading : CustomEqUiState

	/** 表示加载过程中发生错误的状态 */
	data class Error(val throwable: Throwable) : CustomEqUiState

	/**
	 * 表示数据加载成功的状态
	 *
	 * @property customEqs 自定义均衡器列表
	 * @property selectedEqId 当前选中的均衡器 ID，null 表示使用原始均衡器
	 */
	data class Success(
		val customEqs: List<Equalizer>,
		val selectedEqId: String?,
		val operationState: OperationState = OperationState.Idle,
	) : CustomEqUiState
}
