package org.beldetec.android.wuqibluetooth.utils

import android.util.Log
import com.renmeza.qcylibrary.utils.FileLogger

/**
 * Logs to logcat and, unless writeToFile is false, to the log file as well.
 */
object WQLog {
    /**
     * Pass writeToFile = false to keep a message out of the log file; logcat always gets it.
     */
    fun writeLogI(tag: String, msg: String, writeToFile: Boolean = true) {
        Log.i(tag, msg)
        if (writeToFile) FileLogger.info(tag, msg)
    }

    fun writeLogD(tag: String, msg: String, writeToFile: Boolean = true) {
        Log.d(tag, msg)
        if (writeToFile) FileLogger.debug(tag, msg)
    }

    fun writeLogE(tag: String, msg: String, writeToFile: Boolean = true) {
        Log.e(tag, msg)
        if (writeToFile) FileLogger.error(tag, msg)
    }
}
