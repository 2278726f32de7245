/*
 * Polls the device until it reports that sync is finished. Entering sends a packet, and each reply
 * is parsed into lastResult. A first element of 0 reports the timings twice and moves to
 * UpgradeCompleteState. Any other reply, including one that parses to null, schedules queryStatus
 * 5 s later, which resends the packet and checks 100 ms after that. The query count is passed into
 * each new instance, so the limit of 60 holds across re-entries.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class SyncQueryState(private var sentSyncCount: Int) : UpgradeState() {
    val tag = "static"
    private val handler = Handler(Looper.getMainLooper())
    private var pollTask: Runnable? = null
    /**
     * Cleared before each query, so a check sees only a reply parsed since that query.
     */
    private var lastResult: Array<Any?>? = null

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        sendData(context.getPacketBytes())
        pollTask = Runnable { queryStatus() }
    }


    override fun onStart() {}

    private fun queryStatus() {
        Log.e(tag, "查询设备同步状态")
        sentSyncCount++
        lastResult = null
        // 执行查询操作
        sendData(context.getPacketBytes())
        // If no reply has been parsed within 100 ms, lastResult is still null and this check does
        // nothing.
        Handler().postDelayed({ checkSyncDone() }, 100)
    }

    private fun checkSyncDone() {
        // Counting from 0, the check after the 61st query gives up and removes any queued poll.
        if (sentSyncCount > 60) {
            Log.e(tag, "查询设备同步状态超过次数")
            context.listener?.updateUI(CODE_FAILED, "升级失败，查询设备同步状态超过次数")
            handler.removeCallbacks(pollTask!!)
            return
        }
        val result = lastResult
        result?.let {
            // 设备尚未完成同步，重新进入同步查询
            if (result[0] != 0) {
                handler.removeCallbacks(pollTask!!)
                receivedData.add("继续完成同步耗时 " + (System.currentTimeMillis() - startTime) / 1000f)
                context.listener?.updateUI(CODE_SWITCH_DONE, arrayOf(receivedData))
                context.currentState = SyncQueryState(sentSyncCount)
                context.currentState!!.enter(context)
            }
        }

    }

    override fun handleResponse(response: ByteArray) {
        Log.e(tag, "$tag ${HexFormatter.insertSeparator(ByteUtils.toHexString(response, false))}")
        lastResult = context.parseAckResponse(response)
        proceed()
    }

    override fun proceed() {
        super.proceed()
        val result = lastResult
        result?.let {
            if (result[0] == 0) {
                // 已传输完数据
                handler.removeCallbacks(pollTask!!)
                receivedData.add("完成同步耗时 " + (System.currentTimeMillis() - startTime) / 1000f)
                context.listener?.updateUI(CODE_SWITCH_DONE, arrayOf(receivedData))
                receivedData.add("完成升级完成之后状态确认耗时 " + (System.currentTimeMillis() - startTime) / 1000f)
                context.listener?.updateUI(CODE_SWITCH_DONE, arrayOf(receivedData))
                context.currentState = UpgradeCompleteState()
                context.currentState!!.enter(context)
                return
            }
        }
        // Reached for a null result or a non-zero first element; the next query follows 5 s later.
        handler.postDelayed(pollTask!!, 5000)
    }
}
