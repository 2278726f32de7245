/*
 * Pairs outgoing ByteSink with an incoming listener; the companion handler and message codes are
 * shared across instances.
 */
package com.renmeza.qcylibrary.wq.goto_.constants

import android.os.Handler

abstract class DataChannel : ByteSink {
    var listener: ByteListener? = null

    companion object {
        const val MSG_DATA = 1
        const val MSG_EMPTY = 0
        var handler: Handler? = null
    }

    abstract override fun onData(data: ByteArray)
}
