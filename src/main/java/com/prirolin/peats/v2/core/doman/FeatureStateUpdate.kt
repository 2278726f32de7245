package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureState

/**
 * 功能状态更新结果
 *
 * 成功时包含功能信息和最新的功能状态
 */
sealed class FeatureStateUpdate {
    /**
     * 功能状态更新成功
     * @property feature 功能信息
     * @property state 最新的功能状态
     */
    data class Success(
        val feature: Feature,
        val state: FeatureState
    ) : FeatureStateUpdate()

    /**
     * 功能状态更新失败
     * @property exception 异常信息
     */
    data class Error(val exception: Throwable) : FeatureStateUpdate()

    /**
     * 功能未找到
     * @property featureCode 功能码
     * @property deviceAddress 设备地址
     */
    data class FeatureNotFound(
        val featureCode: String,
        val deviceAddress: String
    ) : FeatureStateUpdate()
}
