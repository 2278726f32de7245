/*
 * Formats the time left from the remaining bytes and the speed.
 */
package com.prirolin.peats.v2.core.network.utils

import java.util.concurrent.TimeUnit

class TimeEstimator {
    fun calculate(downloaded: Long, total: Long, speedBytesPerSec: Double): String {
        if (speedBytesPerSec <= 0) return "--:--"
        val remainingSec = ((total - downloaded) / speedBytesPerSec).toLong()

        // 125 s gives "02:05" and 3725 s gives "62:05", since minutes are not folded into hours.
        // Under 60, 5 s gives "05s".
        return when {
            remainingSec < 60 -> "%02ds".format(remainingSec)
            else -> "%02d:%02d".format(
                TimeUnit.SECONDS.toMinutes(remainingSec),
                remainingSec % 60
            )
        }
    }
}
