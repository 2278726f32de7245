/*
 * Sends the stop bytes and checks the file reply: a null reply or a nonzero element 0 reports an
 * error using element 1 or a default text. On success, proceed picks the next state from the
 * shared statistics, provided upgradeStatus is neither -1 nor -2.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class UpgradeCheckState : UpgradeState() {
    val tag: String = "if"

    override fun onStart() {}

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        sendData(context.getStopBytes())
    }

    override  fun handleResponse(response: ByteArray) {
        Log.d(tag, tag + " " + HexFormatter.insertSeparator(ByteUtils.toHexString(response, false)))
        val result = context.parseFileResponse(response)
        // A reply [2, "msg"] shows "msg", while a null reply shows the default text.
        if (result == null || result[0] != 0) {
            context.listener?.updateUI(
                200000,
                result?.getOrNull(1)?.toString() ?: "升级完成之后设备状态未知"
            )
        } else {
            proceed()
            Log.d(tag, "询问发送升级数据完成之后状态--状态正常")
        }
    }

    override fun proceed() {
        super.proceed()
        if (UpgradeState.statistics.upgradeStatus == -1) {
            context.listener?.updateUI(-100001)
        } else if (UpgradeState.statistics.upgradeStatus != -2) {
            // Connected, not ready and slot 1 still null leads to ReconnectState with its default
            // count. If that does not apply, ready goes to SyncQueryState(0), and every other case
            // ends in UpgradeCompleteState.
            if (UpgradeState.statistics.connected && UpgradeState.statistics.importStrings
                    .get(1) == null && !UpgradeState.statistics.ready
            ) {
                context.currentState = ReconnectState()
                context.currentState!!.enter(context)
            } else if (UpgradeState.statistics.ready) {
                val rightState = SyncQueryState(0)
                context.currentState = rightState
                context.currentState!!.enter(context)
            } else {
                context.currentState = UpgradeCompleteState()
                context.currentState!!.enter(context)
            }
        }
    }
}
