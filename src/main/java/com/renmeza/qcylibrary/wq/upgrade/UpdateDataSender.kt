/*
 * Runnable that passes its list of byte arrays to owner.onSplitData when run.
 */
package com.renmeza.qcylibrary.wq.upgrade

class UpdateDataSender (
    private val owner: UpgradeDataSender,
    private val updateDataList: List<ByteArray>
): Runnable {
    override fun run() {
        owner.onSplitData(updateDataList)
    }
}
