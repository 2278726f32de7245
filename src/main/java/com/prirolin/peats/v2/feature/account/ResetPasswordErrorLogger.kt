/*
 * Logs the given error at warning level and emits nothing to the passed collector.
 */
package com.prirolin.peats.v2.feature.account

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private class ResetPasswordErrorLogger {
    suspend operator fun invoke(collector: FlowCollector<Boolean>, error: Throwable) {
        Timber.w(error)
    }
}
