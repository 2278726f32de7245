/*
 * Wraps one prepared chunk as a Runnable so it can be posted, then logged in hex and sent through
 * the sender.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class SplitSendTask(
    private val sender: UpgradeDataSender,
    private val updateData: ByteArray
) : Runnable {
    override fun run() {
        Log.e("SendSplitRunnable", " " + HexFormatter.toHexString(updateData))
        sender.sendData(updateData)
    }
}
