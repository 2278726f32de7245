/*
 * Tracks commands waiting for acknowledgement by their sequence byte, reading and changing the
 * collections held by FirmwareUpgradeProtocol instead of keeping its own.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log

class OpCodeTracker private constructor() {
    val sendTimes get() = FirmwareUpgradeProtocol.sentTimes

    // 确认收到
    fun acknowledge(opCodeSn: Byte) {
        // Only a known sequence byte removes entries from both pending collections; an unknown or
        // repeated one is only logged.
        if (pendingData.containsKey(opCodeSn)) {
            pendingData.remove(opCodeSn)
            pendingChunks.remove(opCodeSn)
        } else {
            Log.e(
                "handleReceiveOpCodeSn",
                " 接收不正确数据 " + opCodeSn.toInt() + "  -- " + pendingData
            )
        }
    }
    val pendingData get() = FirmwareUpgradeProtocol.sentCommands
    val pendingChunks get() = FirmwareUpgradeProtocol.pendingPackets
}
