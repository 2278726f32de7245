/*
 * Writes each OTA check result, a flag paired with a string, directly into the view model's
 * upgrade dialog state.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * 接收OTA更新检查结果并更新升级弹窗状态
 */
internal class OtaUpgradeCollector(
    private val model: HomeViewModel,
) : FlowCollector<Pair<Boolean, String>> {
    override suspend fun emit(value: Pair<Boolean, String>) {
        Timber.d("检查OTA更新结果: $value")
        model._showOtaUpgradeDialog.value = value
    }
}
