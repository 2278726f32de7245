/*
 * This is the last upgrade step. It sends the forced reboot command, and only a 300 reply whose
 * second element is 0 counts as success. nextState then reports success, clears isDual, writes
 * messages[0], and sends 100016 with the timing list and the total run time. It assigns no further
 * otaState, so the chain of states ends here. A 200 reply goes to writeCheckSNResultToLog. Any
 * other reply shows element 2 as text, or the fallback string when the result is null or has fewer
 * than three elements.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class RestartState : UpgradeOTAState() {
    val TAG = "RestartState"
    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)
        sendData(context.attachSetDeviceReboot())
        WQLog.writeLogE(TAG, "发送强制设备重启")
    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        val result = context.tranDeviceSetDeviceRebootResponse(response)
        if (null != result && result[0] == 300 && result[1] == 0)
            nextState() else if (null != result && result[0] == 200) {
            writeCheckSNResultToLog(this::class)
        } else {
            context.updateUI?.updateUI(200000, result?.getOrNull(2)?.toString() ?: ActivityUtils.getTopActivity().getString(R.string.wq_ota_end_but_statue_nofound))
        }
    }

    override fun nextState() {
        super.nextState()
        WQLog.writeLogI(TAG, "升级成功")
        context.updateUI?.updateUI(100012, "升级成功")
        context.updateUI?.updateUI(100000)
        isDual = false
        UpgradeOTAState.messages[0] = "TWS升级成功"
        context.updateUI?.updateUI(100015, UpgradeOTAState.messages)
        upgradePartTimeStr.add("完成升级完成之后耗时 " + (System.currentTimeMillis() - thisStepStartTime) / 1000.0f)
        // The total is in seconds since countRunTime, so 95000 ms gives 95.0.
        val totalTimeS = (System.currentTimeMillis() - countRunTime) / 1000.0f
        WQLog.writeLogI(TAG, "Android 端运行时间 $totalTimeS")
        context.updateUI?.updateUI(100016, arrayOf(UpgradeOTAState.upgradePartTimeStr, totalTimeS))
    }

    override fun handlerProgress() {
    }
}
