package com.prirolin.peats.v2.feature.account

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

// Logs a failed send request; the error is swallowed so the flow just completes.
internal suspend fun FlowCollector<*>.logSendError(e: Throwable) {
    // Only logs; the send failure never reaches the user, who gets no toast at all.
    Timber.w(e)
}
