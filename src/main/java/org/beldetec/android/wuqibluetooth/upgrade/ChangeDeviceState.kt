/*
 * Switches the device during an OTA upgrade and waits for Bluetooth to reconnect. init sends the
 * switch command and builds a reconnect runnable but does not post it. A valid switch reply leads
 * to nextState, which, unless the upgrade is paused or exited, disconnects and posts the runnable
 * 10 s later. Each run asks the context to reconnect, reposts itself every 12 s, and checks 8 s
 * later. The check either gives up after more than two attempts or, once
 * SyncDeviceState.connectStatus is 2, hands over to ReConnectAfterAttachDeviceInformationState
 * with resentCommon.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import android.os.Handler
import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class ChangeDeviceState : UpgradeOTAState {

    constructor()

    /**
     * resentCommon is only logged here and passed on to the reconnect state.
     */
    constructor(resentCommon: Int) : this() {
        WQLog.writeLogE(TAG, "重发--进入到切换状态 $resentCommon")

        this.resentCommon = resentCommon
    }

    private var resentCommon = 0

    val TAG = "ChangeDeviceState"

    /**
     * The no-argument Handler uses the looper of the thread that constructs this state.
     */
    private var reconnectHandler = Handler()

    private var reconnectRunnable: Runnable? = null

    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)

        WQLog.writeLogE(TAG, "进入到切换状态 $resentCommon")
        sendData(context.attachChangeDevice())

        // Captured by the runnable, so it counts all attempts since init.
        var count = 0

        reconnectRunnable = Runnable {
            WQLog.writeLogE(TAG, "发出重连命令")
            context.reConnectBluetooth()
            count++

            reconnectHandler.postDelayed(reconnectRunnable!!, 12000)

            Handler().postDelayed({
                // Trace: runs at 10, 22 and 34 s have checks at 18, 30 and 42 s; at 42 s count is
                // 3, so it gives up and cancels the run due at 46 s.
                if (count > 2) {
                    context.upgradeFlow = false
                    WQLog.writeLogE(TAG, "重连超过次数")
                    context.updateUI?.updateUI(0x30D40, ActivityUtils.getTopActivity().getString(R.string.wq_ota_fail_reconnect_count_end))

                    reconnectHandler.removeCallbacks(reconnectRunnable!!)
                    reSendListen.cancel()
                } else {
                    // If this is not 2 yet, nothing happens and the next scheduled run retries.
                    if (SyncDeviceState.connectStatus == 2) {
                        context.upgradeFlow = false
                        WQLog.writeLogE(TAG, "重连成功 --> 取消重连命令")

                        reconnectHandler.removeCallbacks(reconnectRunnable!!)

                        context.startThread()

                        upgradePartTimeStr.add("完成重连耗时 " + (System.currentTimeMillis() - thisStepStartTime) / 1000.0f)
                        context.updateUI?.updateUI(0x186B0, arrayOf(upgradePartTimeStr))

                        context.otaState = ReConnectAfterAttachDeviceInformationState(resentCommon)
                        context.otaState!!.init(context)
                    }
                }
            }, 8000)
        }

    }


    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        if (context.tranDeviceChangeDeviceResponse(response)) {
            WQLog.writeLogE(TAG, "收到切换回执")
            nextState()

            // The flag is cleared only after nextState has started the disconnect.
            isDoubleDeviceBranchReady = false
        } else {
            WQLog.writeLogE(TAG, "收到切换回执异常")
            context.upgradeFlow = false
            context.updateUI?.updateUI(0x30D40, ActivityUtils.getTopActivity().getString(R.string.wq_get_state_thow))
        }

    }


    override fun nextState() {
        super.nextState()

        if (upgradeStatus == -2) {
            WQLog.writeLogE(TAG, "暂停升级")
        } else if (upgradeStatus == -1) {
            WQLog.writeLogE(TAG, "$TAG 退出升级")

            context.updateUI?.updateUI(-100001)
        } else {
            // upgradeFlow stays true while reconnecting; the checks set it false on success or
            // give-up.
            context.upgradeFlow = true

            context.disconnectBluetooth()
            WQLog.writeLogE(TAG, "主动断开蓝牙")

            // 10s
            reconnectHandler.postDelayed(reconnectRunnable!!, 10000)
        }
    }

    /**
     * 处理 百分比进度
     */
    override fun handlerProgress() {
        context.updateUI?.updateUI(0x186AC, "切换设备...等待")
    }
}
