/*
 * Upgrade stage that sends context.getInitBytes() on enter and checks each reply with
 * parseDataResponse: a non-null result calls proceed, and a null one reports code 200000. proceed
 * does nothing on upgradeStatus -2, reports -100001 on -1, and otherwise records the elapsed time
 * and enters a new UpgradeDataSender.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.HexFormatter
import com.renmeza.qcylibrary.wq.firmware.ByteUtils

class DeviceQueryStage : UpgradeState() {
    val tag3: String = "do"


    override fun onStart() {

    }

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        sendData(context.getInitBytes())
    }

    override fun handleResponse(response: ByteArray) {
        val responseHex = HexFormatter.insertSeparator(ByteUtils.toHexString(response, false))
        Log.d(tag3, "$tag3 $responseHex")

        val parsedResponse = context.parseDataResponse(response)
        val nextState = parsedResponse
        if (nextState != null) {
            proceed()
        } else {
            // 上传固件失败
            context.listener?.updateUI(200000, "$tag3 命令异常")

        }
    }

    override fun proceed() {
        super.proceed()
        when(statistics.upgradeStatus) {
            -2 -> {
            }
            -1 -> {
                // 错误
                context.listener?.updateUI(-100001)
            }
            else -> {
                val currentTime = System.currentTimeMillis()
                // Elapsed time in seconds as a float, e.g. a 2500 ms difference gives 2.5.
                statistics.receivedData.add("完成询问设备进入升级状态耗时 ${(currentTime - startTime) / 1000f}")
                context.listener?.updateUI(100016, arrayOf<List<String>>(statistics.receivedData))
                // Stored as currentState before enter, so the context already points at the sender
                // when it starts sending.
                context.currentState = UpgradeDataSender()
                context.currentState!!.enter(context)
            }
        }
    }
}
