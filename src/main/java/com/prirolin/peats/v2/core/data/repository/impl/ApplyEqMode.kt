package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.Equalizer
import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * 应用 EQ 模式的核心逻辑
 *
 * @param equalizer 要应用的 EQ 模式
 */
internal suspend fun DefaultBluetoothRepositoryImpl.applyEqMode(equalizer: Equalizer) {
    // Exceptions are swallowed and only logged, so callers never learn whether the EQ was applied.
    try {
        // 记录 EQ 设置
        logEqSettings(equalizer)

        // 发送 EQ 数据到设备
        sendEqDataToDevice(equalizer)

        Timber.d("EQ数据发送完成: ${equalizer.name}")
    } catch (_: CancellationException) {
        Timber.d("EQ处理任务被新请求取消")
    } catch (e: Exception) {
        Timber.e(e, "EQ处理任务执行失败")
    }
}
