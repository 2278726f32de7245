/*
 * Callback pair reporting whether a command succeeded or failed.
 */
package com.renmeza.qcylibrary.wq.upgrade

interface CommandListener {
    fun onSuccess()
    fun onFailure()
}
