/*
 * Final upgrade state. On entry it sends the frame that the manager's getFirmwareBytes builds, and
 * it reads each reply through parseUpgradeResponse. A first field equal to 0 counts as success and
 * runs proceed. proceed reports code 100000, records the elapsed times in the shared statistics
 * and sends them with code 100016. Any other reply, or one that fails to parse, goes to the
 * listener with code 200000 and a step text.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class UpgradeCompleteState : UpgradeState() {
    val tag: String = "public"

    public override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        sendData(context.getFirmwareBytes())
    }


    override fun handleResponse(response: ByteArray) {
        Log.d(
            tag,
            tag + " " + HexFormatter.insertSeparator(
                ByteUtils.toHexString(
                    response,
                    false
                )
            )
        )
        val data = context.parseUpgradeResponse(response)
        if (data != null) {
            // The parsed field is Any?, so this equality test matches only a boxed Int zero; a
            // Long or Byte zero falls through to the failure report.
            if (data[0] == 0) {
                proceed()
                return
            }
        }
        val activity = context.listener
        if (activity != null) {
            // The default text stays when parsing returned null or the array has no second
            // element; otherwise that element's toString replaces it.
            var step = "升级完成之后设备状态未知"
            if (data!=null){
                val value = data.getOrNull(1)
                if (value != null){
                    step = value.toString()
                }
            }
            activity.updateUI(200000, step)
        }
    }

    override fun proceed() {
        super.proceed()
        if (context.listener != null) {
            context.listener?.let { activity ->
                activity.updateUI(100000)
            }
        }

        val statistics = UpgradeState.statistics
        statistics.ready = false
        statistics.cachedStrings[0] = "TWS升级成功"
        statistics.receivedData
            .add("完成升级完成之后耗时 " + (System.currentTimeMillis() - startTime) / 1000.0f)

        // Total time is counted from statistics.timestamp, not from this state's startTime; for
        // example, 4500 ms elapsed gives 4.5.
        val sum = (System.currentTimeMillis() - statistics.timestamp) / 1000.0f
        Log.i(tag, "Android 端运行时间 $sum")

        if (context.listener != null) {
            val `object` = arrayOf<Any>(statistics.receivedData, sum)
            context.listener?.updateUI(
                100016,
                `object`
            )
        }
    }

    override fun onStart() {

    }


}
