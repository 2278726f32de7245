/*
 * Waits three seconds, then collects the OTA availability flow, passing each result to the upgrade
 * dialog state.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

/**
 * 启动时检查OTA更新
 */
internal suspend fun HomeViewModel.checkOtaUpdateOnStart() {

    //延时3秒后再OTA检查
    delay(3000)

    val otaUpdateFlow: Flow<Pair<Boolean, String>> = checkOtaUpdateAvailabilityUseCase()

    otaUpdateFlow.collect(OtaUpgradeCollector(this))
}
