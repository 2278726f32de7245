/*
 * Resets context data and sends the command bytes; once the status reply parses, it records the
 * elapsed time and moves to CanUpgradeQueryState. FirmwareInfoState and DeviceStateCheckState both
 * lead here, and markRunning re-runs proceed so a paused run can move on without a new reply.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class ReadFileOffsetState : UpgradeState() {
    private val tag: String = "import"

    override fun onStart() {
        context.listener?.updateUI(100012, -1)
    }

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        // Context data is cleared before the command bytes are built and sent.
        context.resetData()
        val bytes = context.getCommandBytes()
        sendData(bytes)
    }

    override fun handleResponse(response: ByteArray) {
        Log.d(tag, tag + " " + HexFormatter.insertSeparator(ByteUtils.toHexString(response, false)))
        // Any non-null parse counts as success; the parsed content is not examined here.
        if (context.parseStatusResponse(response) != null) {
            proceed()
        } else {
            context.listener?.updateUI(200000, tag + " 命令异常")
        }
    }

    override fun proceed() {
        super.proceed()
        if (UpgradeState.statistics.upgradeStatus == -1) {
            context.listener?.updateUI(-100001)
        } else if (UpgradeState.statistics.upgradeStatus != -2) {
            UpgradeState.statistics.receivedData
                .add("完成读取设备升级文件标识信息偏移耗时 " + ((System.currentTimeMillis() - startTime) / 1000f))
            context.listener?.updateUI(100016, arrayOf(UpgradeState.statistics.receivedData))
            context.currentState = CanUpgradeQueryState()
            context.currentState!!.enter(context)
        }
    }

    override fun markRunning() {
        super.markRunning()
        proceed()
    }
}
