package com.prirolin.peats.v2.feature.eq.custom

/**
 * 自定义均衡器界面的对话框确认状态
 *
 * 定义了不同类型的操作确认对话框状态和相关数据
 */
sealed class ConfirmationState {
	/** 无确认对话框 */
	data object Hidden : ConfirmationState()

	/**
	 * 分享确认对话框
	 */
	data class ShareConfirmation(
		val shareDescription: String = "",
	) : ConfirmationState()

	/** 重置确认对话框 */
	data object ResetConfirmation : ConfirmationState()

	/** 删除确认对话框 */
	data object DeleteConfirmation : ConfirmationState()
}
