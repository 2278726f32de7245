/*
 * Sends the verify bytes on entry and routes on element 0 of the parsed reply: 3 leads to
 * DeviceQueryStage, 0 leads to IdleState, and any other value or an unparsable reply is reported
 * through the listener with code 200000. The parsed reply is kept in result so markRunning can
 * re-run the same decision later. Before changing context.currentState, proceed checks the shared
 * upgradeStatus in UpgradeState.statistics.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class CanUpgradeQueryState : UpgradeState() {
    /**
     * Holds the last parsed reply; element 0 is the status code used for routing, and element 1 is
     * added to the error message for other codes.
     */
    var result: Array<Any?>? = null
    private val tag: String = "new"

    private fun handleResult() {
        val obj = result
        if (obj != null) {
            Log.e(tag, "handleNextState " + (obj as Array<Any?>)[0])
            // Only 3 and 0 continue; a reply whose element 0 is 1, for example, stops here with an
            // error that shows element 1.
            if ((obj as Array<Any?>)[0] == 3) {
                proceed()
                return
            } else if ((obj as Array<Any?>)[0] == 0) {
                proceed()
                return
            } else {
                context.listener?.updateUI(200000, tag + " 命令异常 " + (obj as Array<Any?>)[1])
                return
            }
        }

        context.listener?.updateUI(200000, "$tag 命令异常")
    }

    override fun onStart() {
        context.listener?.updateUI(100012, -1)
    }

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        val bytes = context.getVerifyBytes()
        sendData(bytes)
    }

    override fun handleResponse(response: ByteArray) {
        Log.d(tag, tag + " " + HexFormatter.insertSeparator(ByteUtils.toHexString(response, false)))
        result = context.parseDataResponse(response)
        handleResult()
    }

    override fun proceed() {
        super.proceed()
        // Status -1 reports -100001, and -2 stops without moving on; any other value logs the
        // seconds since startTime and switches state.
        if (UpgradeState.statistics.upgradeStatus == -1) {
            context.listener?.updateUI(-100001)
        } else if (UpgradeState.statistics.upgradeStatus != -2) {
            UpgradeState.statistics.receivedData
                .add("完成询问是否能够升级耗时 " + ((System.currentTimeMillis() - startTime) / 1000f))
            context.listener?.updateUI(100016, arrayOf(UpgradeState.statistics.receivedData))
            if (result!![0] == 3) {
                Log.e(tag, "result!![0] == 0x03")
                val rightState = DeviceQueryStage()
                context.currentState = rightState
                context.currentState!!.enter(context)
            } else if (result!![0] == 0) {
                val iDLeState = IdleState()
                context.currentState = iDLeState

                context.currentState!!.enter(context)
            }
        }
    }

    override fun markRunning() {
        super.markRunning()
        // Re-evaluates the stored reply instead of resending, so a null result only logs.
        if (result != null) {
            handleResult()
        } else {
            Log.e(tag, "resume 数据为空")
        }
    }

}
