/*
 * Callback that receives raw byte arrays through onData.
 */
package com.renmeza.qcylibrary.ota.protected_

interface DataCallback {
    fun onData(data: ByteArray)
}
