/*
 * Listener that forwards each received byte array to the handler's current stage, or to its
 * callback when no stage is set.
 */
package com.renmeza.qcylibrary.wq.upgrade

import com.renmeza.qcylibrary.wq.goto_.constants.ByteListener

internal class ResponseRelay(
    private val upgradeHandler: BaseUpgradeHandler
) : ByteListener {
    override fun onData(response: ByteArray) {
        val state = upgradeHandler.stage
        if (state == null) {
            upgradeHandler.callback?.onData(response)
        } else {
            state.receiveData(response)
        }
    }
}
