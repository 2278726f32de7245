/*
 * Asks the device whether an OTA upgrade may go ahead and picks the next upgrade state from its
 * reply. init sends the query, receiveDeblockingResponse stores the parsed reply in result, and
 * handleNextState branches on it. An accepted status leads to nextState, which installs and inits
 * the following state on the shared context. resume replays the stored reply.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.FileToolUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class CanUpdateOTAState : UpgradeOTAState() {

    private val TAG = "CanUpdateOTAState"

    /**
     * Parsed reply, kept so that resume can run handleNextState again; null until the first
     * response arrives.
     */
    private var result: Array<Any>? = null

    /**
     * Stays -1 until a code-300 reply sets it; nextState installs no new state unless it is 0x0000
     * or 0x0003.
     */
    private var modeStatus = -1

    override fun init(upgradeContext: UpgradeContext) {

        super.init(upgradeContext)

        sendData(context.attachDeviceIfCanUpdate())

        FileToolUtil.writeLogcatFile("询问是否能够升级")
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        result = context.tranDeviceIfCanUpdateResponse(response)

        handleNextState()
    }

    private fun handleNextState() {
        // A null result, or a first element other than 200 or 300, ends in the else branch and
        // reports 0x30D40.
        if (null != result && result!![0] == 200) {

            writeCheckSNResultToLog(this::class)

        } else
            if (null != result && result!![0] == 300) {

                // Expects result[1] to be the Int status and result[2] its description.
                checkCanUpdateStatus(result!![1] as Int, result!![2].toString())

            } else {
                context.updateUI?.updateUI(0x30D40, "$TAG${ActivityUtils.getTopActivity().getString(R.string.wq_command_throw_string)}")
            }
    }

    private fun checkCanUpdateStatus(status : Int, statusDes : String) {
        Log.e(TAG, "handleNextState $status")
        // 0x0000 表示 可以 升级。
        // 0x0003 表示 当前处于应急模式，可以升级
        modeStatus = status
        // For example, status 0x0003 passes, while 0x0001 reports 0x30D40 with its description
        // appended.
        if (status == 0x0000 || status == 0x0003) {
            // 通过验证
            nextState()

        } else {
            context.updateUI?.updateUI(
                0x30D40,
                "$TAG${ActivityUtils.getTopActivity().getString(R.string.wq_command_throw_string)}$statusDes"
            )
        }
    }

    override fun nextState() {
        super.nextState()

        if (upgradeStatus == -2) {
            FileToolUtil.writeLogcatFile("暂停升级")
        } else if (upgradeStatus == -1) {
            FileToolUtil.writeLogcatFile("$TAG 退出升级")

            context.updateUI?.updateUI(-100001)
        } else {
            // Elapsed seconds for this step, e.g. 2500 ms gives 2.5.
            upgradePartTimeStr.add("完成询问是否能够升级耗时 " + (System.currentTimeMillis() - thisStepStartTime) / 1000.0f)
            context.updateUI?.updateUI(0x186B0, arrayOf(upgradePartTimeStr))

            // modeStatus decides the branch: 0x0003 skips straight to AskEnterUpgradeOTAState.
            if(modeStatus == 0x0003) {
                // 应急要直接发送询问地址
                context.otaState = AskEnterUpgradeOTAState()
                context.otaState!!.init(context)
            } else if(modeStatus == 0x0000) {
                context.otaState = SingleOsOTAState()
                context.otaState!!.init(context)
            }
        }
    }

    /**
     * 处理 百分比进度
     */
    override fun handlerProgress() {

        context.updateUI?.updateUI(0x186AC, "升级数据获取")
    }

    override fun resume() {
        super.resume()
        // With no stored reply, resume only logs and the flow does not advance.
        if (null != result) {

            handleNextState()
        } else {
            Log.e(TAG, "resume 数据为空")
        }
    }
}
