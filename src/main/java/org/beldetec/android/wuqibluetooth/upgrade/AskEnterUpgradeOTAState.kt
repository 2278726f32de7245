/*
 * An upgrade step that asks the device to enter upgrade mode when initialised and, on success,
 * hands the shared UpgradeContext to DoubleOsOTAState. receiveDeblockingResponse branches on the
 * first element of the decoded reply: 300 advances through nextState, 200 logs a check result, and
 * any other value or a null result reports 200000 with an error string. nextState reads the shared
 * upgradeStatus, so a pause (-2) or exit (-1) stops the chain before the next state is created.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.FileToolUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class AskEnterUpgradeOTAState : UpgradeOTAState() {
    val TAG = AskEnterUpgradeOTAState::class.java.simpleName
    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)
        sendData(context.attachEnterUpdateMode())
        FileToolUtil.writeLogcatFile("双系统询问设备进入升级状态")
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        val objects = context.tranDeviceEnterUpdateModeResponse(response)
        if (objects != null) {
            if (objects[0] == 300) {
                nextState()
            } else if (objects[0] == 200) {
                writeCheckSNResultToLog(this::class)
            } else {
                context.updateUI?.updateUI(
                    200000,
                    TAG+ActivityUtils.getTopActivity().getString(R.string.wq_command_throw_string)
                )
            }
        } else {
            context.updateUI?.updateUI(
                200000,
                TAG+ActivityUtils.getTopActivity().getString(R.string.wq_command_throw_string)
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
            // Records this step's elapsed seconds in the shared timing list that the 100016 update
            // then publishes; 2500 ms since thisStepStartTime gives 2.5.
            upgradePartTimeStr.add(
                "完成询问设备进入升级状态耗时 ${
                    (System.currentTimeMillis() - thisStepStartTime) / 1000f
                }"
            )
            context.updateUI?.updateUI(100016, arrayOf(upgradePartTimeStr))
            context.otaState = DoubleOsOTAState()
            context.otaState!!.init(context)
        }
    }

    override fun handlerProgress() {
        context.updateUI?.updateUI(100012, "进入升级状态")
    }


}
