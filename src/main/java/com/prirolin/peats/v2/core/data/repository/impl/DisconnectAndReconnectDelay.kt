/*
 * Suspends the caller five seconds before reconnecting; cancellation ends the wait early.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

/**
 * 断开并准备重连时的等待（5秒）。
 */
internal suspend fun delayBeforeReconnect() {
    delay(5.seconds)
}
