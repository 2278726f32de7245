/*
 * Tracks bytes received since start() and reports the average rate as text, scaled to B/s, KB/s or
 * MB/s in powers of 1000.
 */
package com.prirolin.peats.v2.core.network.utils

import android.os.SystemClock

class SpeedCalculator {
    private var startTime: Long = 0
    private var totalBytes: Long = 0

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        totalBytes = 0
    }

    fun update(bytes: Long) {
        totalBytes += bytes
    }

    fun currentSpeed(): String {
        val duration = (SystemClock.elapsedRealtime() - startTime) / 1000.0
        if (duration <= 0) return "0 B/s"

        // Example: 2,500,000 bytes over 2 s is 1,250,000 B/s, shown as "1.3 MB/s".
        val bps = totalBytes / duration
        return when {
            bps >= 1_000_000 -> "%.1f MB/s".format(bps / 1_000_000)
            bps >= 1_000 -> "%.1f KB/s".format(bps / 1_000)
            else -> "%.0f B/s".format(bps)
        }
    }
}
