/*
 * Runnable that, when run, passes its stored bytes to owner.sendData.
 */
package com.renmeza.qcylibrary.wq.upgrade

class DelayedDataSend(
    private val owner: UpgradeDataSender,
    private val updateData: ByteArray
) : Runnable {
    override fun run() {
        this.owner.sendData(this.updateData)
    }
}
