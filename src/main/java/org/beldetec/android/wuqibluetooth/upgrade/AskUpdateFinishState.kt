/*
 * A status check after the firmware data is sent: init requests the device's refresh status, and
 * receiveDeblockingResponse decodes the reply. Only a reply whose first two elements are 300 and 0
 * advances. A 200 logs a check result. Anything else reports 200000 with the reply's third
 * element, or a fallback string when there is none. nextState stops on upgradeStatus -2 or -1 and
 * otherwise picks the next step from the shared flags.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class AskUpdateFinishState : UpgradeOTAState() {
    val TAG = AskUpdateFinishState::class.java.simpleName
    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)
        sendData(context.attachDeviceRefreshFirmwareStatus())
        WQLog.writeLogE(TAG, "发送完成后状态确认")

    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        val objects = context.tranDeviceRefreshFirmwareStatusResponse(response)
        if (objects != null && objects[0] == 300 && objects[1] == 0) {
            nextState()
            WQLog.writeLogE(TAG,"询问发送升级数据完成之后状态--状态正常")
        } else if (objects != null && objects[0] == 200) {
            writeCheckSNResultToLog(this::class)
        } else {
            context.updateUI?.updateUI(
                200000,
                objects?.getOrNull(2)?.toString() ?: ActivityUtils.getTopActivity().getString(R.string.wq_ota_end_but_statue_nofound)
            )
        }
    }

    override fun nextState() {
        super.nextState()
        if (upgradeStatus == -2) {
            WQLog.writeLogE(TAG,"暂停升级")
        } else if (upgradeStatus == -1) {
            WQLog.writeLogE(TAG,"退出升级")
            context.updateUI?.updateUI(-100001)
        } else {
            // A non-synchronous two-device upgrade whose second switchDeviceLog slot is still
            // empty switches to the other device. A synchronous one syncs, and every other case
            // restarts.
            if (isDoubleDeviceBranchReady && switchDeviceLog[1] == null && !isDual) {
                context.otaState = ChangeDeviceState()
                context.otaState!!.init(context)
            } else if (isDual) {
                context.otaState = SyncDeviceState(0)
                context.otaState!!.init(context)
            } else {
                context.otaState = RestartState()
                context.otaState!!.init(context)
            }
        }
    }

    override fun handlerProgress() {
        context.updateUI?.updateUI(100012, "升级状态确认")
    }


}
