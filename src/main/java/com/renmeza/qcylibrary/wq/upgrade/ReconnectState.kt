/*
 * Takes the device through a switch and reconnect. Entering sends the end bytes, and a valid reply
 * to them stops the manager and schedules retry attempts. Each attempt reports progress, reposts
 * itself 12 s later and checks the shared connectionStatus 8 s later. When the status reads 2,
 * retries are cancelled, the manager restarts and a DeviceStateCheckState carrying the target
 * value takes over. After more than two attempts the upgrade is reported as failed. retryTask is
 * created only in enter, so enter must run before handleResponse or proceed.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.os.Handler
import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class ReconnectState() : UpgradeState() {

    private val tag = "try"
    private var reConnectCount = 0
    private val handler: Handler = Handler()
    /**
     * Passed to DeviceStateCheckState once reconnection succeeds; stays 0 with the no-argument
     * constructor.
     */
    private var targetState = 0
    private var retryTask: Runnable? = null
    constructor(resentCommon: Int) : this() {
        Log.e(tag, "重发--进入到切换状态 $resentCommon")
        this.targetState = resentCommon
    }

    fun getTag(): String {
        return tag
    }


    override fun onStart() {}


    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        reConnectCount = 0
        Log.e(tag, "进入到切换状态 $targetState")
        sendData(context.getEndBytes())
        retryTask = Runnable {
            retryConnect()
        }
    }

    private fun retryConnect() {
        Log.e(tag, "发出重连命令")

        context.reportProgress()
        reConnectCount++
        handler.postDelayed(retryTask!!, 1000 * 12L)
        Handler().postDelayed({
            checkReconnectResult()
        }, 8000L)
    }

    private fun checkReconnectResult() {

        val tryTime = 2
        Log.e(tag, "重连成功？失败 " + (connectionStatus == 2) + '」')
        // The counter is raised before this check, so the third attempt still waits (3 is not
        // above 2) and the fourth fails (4 is).
        if (reConnectCount > tryTime) {
            context.stopped = false
            Log.e(tag, "重连超过次数")
            context.listener?.updateUI(CODE_FAILED, "升级失败，重连超过次数")
            handler.removeCallbacks(retryTask!!)
            connectionListener.onResendTimeout()
            return
        }
        if (connectionStatus == 2) {
            context.stopped = false
            Log.e(tag, "重连成功 --> 取消重连命令")
            handler.removeCallbacks(retryTask!!)
            context.start()
            receivedData.add("完成重连耗时 " + (System.currentTimeMillis() - startTime) / 1000f)
            context.listener?.updateUI(CODE_SWITCH_DONE, arrayOf(receivedData))
            context.currentState = DeviceStateCheckState(targetState)
            context.currentState!!.enter(context)
        }
    }

    override fun handleResponse(response: ByteArray) {
        Log.d(tag, "$tag ${HexFormatter.insertSeparator(ByteUtils.toHexString(response, false))}")
        val result = context.verifyResponse(response)
        if (result) {
            Log.e(tag, "收到切换回执")
            proceed()
            // connected is cleared only after proceed has stopped the manager and queued the first
            // retry 10 s later.
            connected = false
        } else {
            Log.e(tag, "收到切换回执异常")
            context.stopped = false
            context.listener?.updateUI(CODE_FAILED, "收到切换回执--状态异常")
        }
    }

    override fun proceed() {
        super.proceed()
        when (upgradeStatus) {
            -1 -> {
                context.listener?.updateUI(CODE_ERROR)
            }

            -2 -> {}

            else -> {
                context.stopped = true
                context.stop()
                handler.postDelayed(retryTask!!, 1000L * 10)
            }
        }
    }
}
