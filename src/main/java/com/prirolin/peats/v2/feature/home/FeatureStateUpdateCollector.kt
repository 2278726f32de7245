/*
 * Handles feature-state updates from a flow: every variant is logged, and only a Success cancels
 * the view model's previous featureStateUpdateJob and launches a new one in viewModelScope that
 * collects observeFeatureStateUpdatesBlock(). FeatureNotFound and Error updates leave the running
 * job in place.
 */
package com.prirolin.peats.v2.feature.home

import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.doman.FeatureStateUpdate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 功能状态更新流收集器。
 */
internal class FeatureStateUpdateCollector(private val viewModel: HomeViewModel) : FlowCollector<FeatureStateUpdate> {

    override suspend fun emit(value: FeatureStateUpdate) {
        when (value) {
            is FeatureStateUpdate.Success -> {
                Timber.v("功能状态更新: ${value.feature.name} = ${value.state.value}(${value.state.meaning})")
                // 取消之前的任务，然后重新启动
                viewModel.featureStateUpdateJob?.cancel()
                // The job is stored on the view model so that the next Success can cancel it
                // before relaunching.
                viewModel.featureStateUpdateJob = viewModel.viewModelScope.launch {
                    observeFeatureStateUpdatesBlock().collect()
                }
            }
            is FeatureStateUpdate.FeatureNotFound -> {
                Timber.v("功能未找到: ${value.featureCode}, 设备: ${value.deviceAddress}")
            }
            is FeatureStateUpdate.Error -> {
                Timber.e(value.exception, "功能状态更新失败")
            }
        }
    }
}
