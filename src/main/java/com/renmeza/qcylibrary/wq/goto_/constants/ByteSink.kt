/*
 * Accepts bytes to send; BluetoothConnection writes them to its link.
 */
package com.renmeza.qcylibrary.wq.goto_.constants

interface ByteSink {
    fun onData(data: ByteArray)
}
