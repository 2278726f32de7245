/*
 * Records each emitted language code on the view model and refreshes the device configuration only
 * when a new code differs from an earlier one; the first emission is only recorded.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * 系统语言变化流收集器。
 */
internal class LanguageChangeCollector(private val viewModel: HomeViewModel) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // 只有当语言代码真正变化时才刷新
        if (viewModel.lastLanguageCode != null && viewModel.lastLanguageCode != value) {
            Timber.d("语言变化: ${viewModel.lastLanguageCode} -> $value, 重新加载设备配置")
            viewModel.refreshDeviceConfigurationForLanguageChange()
        }
        viewModel.lastLanguageCode = value
    }
}
