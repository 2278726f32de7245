/*
 * After the reconnect that follows the earbud role switch, this step asks the device for its
 * information and checks that the second upgrade is aimed at the other earbud. A 300 reply gives
 * the dual-branch readiness flag at index 3 and the side at index 4. The side is stored in the
 * shared switchDeviceLog[1] and messages[1] and compared with switchDeviceLog[0] from the first
 * pass. If the sides match or are missing, rollBackState retries through ChangeDeviceState. If
 * they differ, a ready device moves on to OffsetOTAState through nextState, and a device that is
 * not ready reports 200000.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

/**
 * 重连之后设备状态的判断是否符合升级要求
 */
class ReConnectAfterAttachDeviceInformationState(private val resentCommon: Int = 0) : UpgradeOTAState() {
    val TAG = "ReConnectAfterAttachDeviceInformationState"
    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)
        sendData(context.attachDeviceInformation())
        WQLog.writeLogE(TAG, "ReConnectAfterAttachDeviceInformationState 重连蓝牙之后")
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        val deblockingData = context.tranDeviceInformationResponse(response)
        if (null != deblockingData && deblockingData[0] == 300) {
            // The flag is shared state, and handlerProgress reads it to pick its message.
            isDoubleDeviceBranchReady = deblockingData[3] as Boolean
            val isLeft = deblockingData[4] as Boolean
            switchDeviceLog[1] = if (isLeft) "Left" else "Right"
            messages[1] = "第二次升级的是" + switchDeviceLog[1]
            context.updateUI?.updateUI(100015, messages)
            Log.e(TAG, " isDoubleDeviceBranchReady $isDoubleDeviceBranchReady isLeft $isLeft")
            WQLog.writeLogE(TAG, "第一次升级的数据 ${switchDeviceLog[0]}  第二次升级的数据${switchDeviceLog[1]}")
            // A Left then Left pair, or an unrecorded side, means the switch did not take effect
            // and rolls back. Left then Right goes on to the readiness check.
            if (switchDeviceLog[0] == switchDeviceLog[1] || switchDeviceLog[0] == null || switchDeviceLog[1] == null) {
                WQLog.writeLogE(TAG, "rollBackState切换不成功,升级失败")
                rollBackState()
                return
            }
            if (isDoubleDeviceBranchReady) {
                nextState()
            } else {
                context.updateUI?.updateUI(200000, (ActivityUtils.getTopActivity().getString(R.string.wq_switch_tws_not_connect_string)))
            }
        } else if (null != deblockingData && deblockingData[0] == 200) {
            writeCheckSNResultToLog(this::class)
        } else {
            context.updateUI?.updateUI(200000, TAG + ActivityUtils.getTopActivity().getString(R.string.wq_command_throw_string))
        }
    }

    /**
     * resentCommon counts retries. A value above 2 ends the upgrade with 200000. Any other value
     * builds ChangeDeviceState with the count plus one, so 2 becomes 3, and a later rollback at 3
     * stops instead of retrying.
     */
    private fun rollBackState() {
        WQLog.writeLogE(TAG, "$TAG rollBackState $resentCommon")
        if (resentCommon > 2) {
            WQLog.writeLogE(TAG, "rollBackState切换不成功,升级失败")
            context.updateUI?.updateUI(200000, ActivityUtils.getTopActivity().getString(R.string.wq_switch_fail_ota_err))
            return
        }
        context.updateUI?.updateUI(100012, "角色切换之后，没有成功，重试")
        context.otaState = ChangeDeviceState(resentCommon + 1)
        context.otaState!!.init(context)
    }

    override fun nextState() {
        super.nextState()
        // -2: upgrade paused, -1: upgrade ended
        if (UpgradeOTAState.upgradeStatus == -2) {
            WQLog.writeLogE(TAG, "暂停升级")
            return
        } else if (UpgradeOTAState.upgradeStatus == -1) {
            WQLog.writeLogE(TAG, "$TAG 退出升级")
            context.updateUI?.updateUI(-100001)
            return
        }
        upgradePartTimeStr.add("完成重连之后设备状态判断耗时 " + (System.currentTimeMillis() - thisStepStartTime) / 1000.0f)
        context.updateUI?.updateUI(100016, arrayOf(UpgradeOTAState.upgradePartTimeStr))
        // Upgrading the second earbud starts again by fetching the firmware info offset.
        context.otaState = OffsetOTAState()
        context.otaState!!.init(context)
    }

    override fun handlerProgress() {
        // This shows the switch-success text only while the shared readiness flag is true.
        // Otherwise it shows the unknown-state text.
        context.updateUI
            ?.updateUI(
                100012,
                if (UpgradeOTAState.isDoubleDeviceBranchReady)
                    "角色切换成功，副耳开始升级"
                else
                    "未知状态"
            )
    }
}
