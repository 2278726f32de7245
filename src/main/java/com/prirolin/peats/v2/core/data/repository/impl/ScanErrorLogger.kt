/*
 * Logs a device-scan failure with its throwable at Timber error level; it does not rethrow or emit
 * anything.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.SpDevice

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * 扫描错误记录事务
 */
internal class ScanErrorLogger {

    suspend operator fun invoke(collector: FlowCollector<in SpDevice>, e: Throwable) {
        Timber.e(e, "Error scanning devices")
    }
}
