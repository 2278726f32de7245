/*
 * Logs a device-scan failure through Timber, passing the throwable, which may be null.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import timber.log.Timber

internal class ScanDevicesErrorLogger {
    operator fun invoke(e: Throwable?) = Timber.e(e, "Error scanning devices")
}
