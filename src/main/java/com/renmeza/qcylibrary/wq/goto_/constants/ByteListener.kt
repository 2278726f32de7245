/*
 * Receives the non-empty byte blocks DeviceCallbacks gets from the link.
 */
package com.renmeza.qcylibrary.wq.goto_.constants

interface ByteListener {
    fun onData(data: ByteArray)
}
