/*
 * One step of the OTA upgrade state machine. On init it clears the context's affiliate data and
 * sends the request for the offset of the device's firmware identification info. A decoded reply
 * whose first element is 300 goes to nextState, which stops on the shared upgradeStatus pause or
 * end flags, adds this step's time to the shared timing list and hands the context to a new
 * CanUpdateOTAState. A 200 reply goes to writeCheckSNResultToLog, and any other reply, null
 * included, reports 200000 with the command error text. resume calls nextState directly and does
 * not send the request again.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.FileToolUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class OffsetOTAState : UpgradeOTAState() {
    private val TAG: String = "OffsetOTAState"
    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)
        context.resetAffiliate()
        sendData(context.attachDeviceUpdateFileInfoOffset())
        FileToolUtil.writeLogcatFile("读取设备所需升级固件文件识别信息的地址")
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        val result = context.tranDeviceUpdateFileInfoOffsetResponse(response)
        if (null != result && result[0] == 300) {
            nextState()
        } else if (null != result && result[0] == 200) {
            writeCheckSNResultToLog(this::class)
        } else {
            context.updateUI?.updateUI(200000, TAG + ActivityUtils.getTopActivity().getString(R.string.wq_command_throw_string))
        }
    }

    override fun nextState() {
        super.nextState()
        // -2: upgrade paused, -1: upgrade ended
        if (UpgradeOTAState.upgradeStatus == -2) {
            FileToolUtil.writeLogcatFile("暂停升级")
            return
        } else if (UpgradeOTAState.upgradeStatus == -1) {
            FileToolUtil.writeLogcatFile("$TAG 退出升级")
            context.updateUI?.updateUI(-100001)
            return
        }
        // The time is in seconds since thisStepStartTime, so 2500 ms gives 2.5.
        UpgradeOTAState.upgradePartTimeStr.add("完成读取设备升级文件标识信息偏移耗时 " + (System.currentTimeMillis() - thisStepStartTime) / 1000.0f)
        context.updateUI?.updateUI(100016, arrayOf(UpgradeOTAState.upgradePartTimeStr))
        context.otaState = CanUpdateOTAState()
        context.otaState!!.init(context)
    }

    override fun handlerProgress() {
        context.updateUI?.updateUI(100012, "升级数据获取")
    }

    override fun resume() {
        super.resume()
        nextState()
    }
}
