package com.prirolin.peats.v2.core.data.repository.impl

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import timber.log.Timber

// Warns when the device info has not arrived within 5 seconds.
internal suspend fun timeoutWarning(
    infoReceived: Ref.BooleanRef,
) {
    delay(5000)
    // The flag is checked once after the delay. This only logs and never cancels or retries.
    if (!infoReceived.element) {
        Timber.w("读取设备固件版本超时")
    }
}
