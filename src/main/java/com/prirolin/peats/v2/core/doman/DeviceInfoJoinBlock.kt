package com.prirolin.peats.v2.core.doman

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import timber.log.Timber

/**
 * 等待 initJob 完成，然后检查 pendingDeviceCode 和 pendingDeviceVersion，
 * 如果都有值则并发拉取后台配置、同步功能状态，并等待它们完成。
 */
private suspend fun ConnectionDeviceUseCase.joinDeviceInfoJob(
    initJob: Job,
    getPendingDeviceCode: () -> String?,
    getPendingDeviceVersion: () -> String?,
    address: String,
) {
    // 等待 initJob 完成
    initJob.join()

    // 初始化完成后，检查待处理的 deviceCode 和 deviceVersion
    val deviceCode = getPendingDeviceCode()
    val deviceVersion = getPendingDeviceVersion()

    // Only when both code and version are set is anything fetched; otherwise the function returns
    // after initJob without fetching.
    if (deviceCode != null && deviceVersion != null) {
        Timber.d("开始获取后台配置: code=$deviceCode, version=$deviceVersion")

        // 在 supervisorScope 中执行子任务
        supervisorScope {
            // 并发执行三个独立的子任务
            val productConfigJob = async {
                // The getter is called again here rather than reusing deviceCode, so a value
                // cleared after the null check makes the !! throw inside this child.
                fetchProductConfig(address, getPendingDeviceCode()!!)
            }

            val featureConfigJob = async {
                fetchFeatureConfig(address, getPendingDeviceCode()!!, getPendingDeviceVersion()!!)
            }

            val featureStateJob = async {
                syncFeatureStates(address)
            }

            // 依次等待所有子任务完成
            productConfigJob.await()
            // The awaits run in order, so a failure in productConfigJob is rethrown before the
            // other results are read.
            featureConfigJob.await()
            featureStateJob.await()
        }
    }
}
