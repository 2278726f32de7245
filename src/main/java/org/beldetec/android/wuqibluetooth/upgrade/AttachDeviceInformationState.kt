/*
 * The step that opens the upgrade chain: init resets the shared flags and timers, sets
 * upgradeStatus to 1 and requests device information. The reply fills the shared
 * isDoubleDeviceBranchReady and isDual flags, the messages array and switchDeviceLog, then checks
 * battery levels and may set upgradeStatus to -2 to pause. nextState runs either way. It honours
 * -2 and -1, and otherwise reports progress and timing and moves on to OffsetOTAState. resume runs
 * super.resume and then nextState, which proceeds only if upgradeStatus is no longer -2 or -1.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.FileToolUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class AttachDeviceInformationState : UpgradeOTAState() {
    companion object {
        private const val TAG = "AttachDeviceInformationState"
    }

    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)
        isDual = false
        // Both fields get one timestamp, so the whole run and this step are timed from the same
        // instant.
        countRunTime = System.currentTimeMillis()
        thisStepStartTime = countRunTime
        upgradeStatus = 1
        sendData(context.attachDeviceInformation())
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        val objects = context.tranDeviceInformationResponse(response)
        if (objects != null && objects[0] == 200) {
            writeCheckSNResultToLog(this::class)
        } else if (objects != null && objects[0] == 300) {
            // Reply layout used here: [0] status code, [1] firmware versions, [2] battery levels,
            // [3] to [5] Boolean flags. The casts fail if the decoder yields other types.
            isDoubleDeviceBranchReady = objects[3] as Boolean //检测是否是TWS状态下左耳机或者右耳机
            val isDoubleOnline = objects[4] as Boolean
            isDual = objects[5] as Boolean

            var isEnoughBattery = false //电池状态
            // 电量为空或低于 50 视为电量不足
            val volume = objects[2] as Array<Int?>
            if (isDoubleDeviceBranchReady) {
                if (volume[0] == null || volume[0]!! < 50) {
                    isEnoughBattery = false
                } else if (volume[1] == null || volume[1]!! < 50) {
                    isEnoughBattery = false
                } else {
                    isEnoughBattery = true
                }
            } else {
                if (volume[0] == null || volume[0]!! < 50) {
                    isEnoughBattery = false
                } else {
                    isEnoughBattery = true
                }
            }

            if (!isDual) { //这说明就是非同步升级,就得记录
                if (isDoubleDeviceBranchReady) {
                    // isDoubleOnline decides which side is recorded as upgraded first.
                    // AskUpdateFinishState later checks slot 1 to decide whether to switch
                    // devices.
                    switchDeviceLog[0] = if (isDoubleOnline) "Left" else "Right"
                    FileToolUtil.writeLogcatFile("目前正在TWS非同步升级过程中")
                    FileToolUtil.writeLogcatFile("第一次升级的是" + switchDeviceLog[0])
                    messages[0]="第一次升级的是" + switchDeviceLog[0]
                }
            } else {
                if (isDoubleDeviceBranchReady) {
                    FileToolUtil.writeLogcatFile("目前正在TWS同步升级过程中")
                    messages[0]="目前正在TWS同步升级过程中"
                }
            }

            val fwversion = objects[1] as Array<String?>
            messages[2]="主版本：" + fwversion[0] +
                    " 副版本：" + fwversion[1]


            var tips = ""
            var tipsTag = 0
            // Both warnings can apply. The texts are joined, but tipsTag keeps the last value,
            // 100013, so a single call reports both under the battery tag.
            if (!isDoubleDeviceBranchReady || !isEnoughBattery) {
                upgradeStatus = -2
                if (!isDoubleDeviceBranchReady) {
                    tips += ActivityUtils.getTopActivity()
                        .getString(R.string.wq_tws_lr_disconnect_tips)
                    tipsTag = 100020
                }
                if (!isEnoughBattery) {
                    tips += ActivityUtils.getTopActivity()
                        .getString(R.string.wq_string_battery_is_low)
                    tipsTag = 100013
                }
                context.updateUI?.updateUI(tipsTag, tips)
            }
            context.updateUI?.updateUI(
                100015,
                messages
            )
            // Also runs after a pause, where nextState only logs because upgradeStatus is -2.
            nextState()
        } else {
            context.updateUI?.updateUI(
                200000,
                TAG+ ActivityUtils.getTopActivity().getString(R.string.wq_command_throw_string)
            )
        }
    }


    override fun resume() {
        super.resume()
        nextState()
    }

    override fun nextState() {
        super.nextState()
        if (upgradeStatus == -2) {
            FileToolUtil.writeLogcatFile("暂停升级")
        } else if (upgradeStatus == -1) {
            FileToolUtil.writeLogcatFile("$TAG 退出升级")
            context.updateUI?.updateUI(-100001)
        } else {
            context.updateUI?.updateUI(
                100012,
                if (isDual) {
                    "双耳同步升级"
                } else {
                    "双耳非同步升级"
                }
            )

            context.updateUI?.updateUI(
                100012,
                if (isDoubleDeviceBranchReady) {
                    "双耳准备升级"
                } else {
                    "单设备准备升级"
                }
            )

            upgradePartTimeStr.add(
                "完成读取固件信息耗时 ${
                    (System.currentTimeMillis() - thisStepStartTime) / 1000f
                }"
            )
            context.updateUI?.updateUI(100016, arrayOf(upgradePartTimeStr))
            context.otaState = OffsetOTAState()
            context.otaState!!.init(context)
        }
    }

    override fun handlerProgress() {
        context.updateUI?.updateUI(100012, "开始升级")

    }

}
