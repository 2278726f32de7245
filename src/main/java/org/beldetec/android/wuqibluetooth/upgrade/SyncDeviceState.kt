/*
 * Polls the device for its firmware sync status after an upgrade and moves the upgrade on to
 * RestartState once the device reports the sync is done. init sends the first query. Each reply
 * arrives through receiveDeblockingResponse, is parsed into result and handed to nextState.
 * nextState either advances, ignores a status-200 reply, or schedules syncRunnable to query again
 * after 5 seconds. The query counter is passed into each new instance, so the 60-query cap covers
 * the whole sync step.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import android.os.Handler
import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

/**
 * 同步设备升级状态
 */

class SyncDeviceState(private var sentSyncCount: Int): UpgradeOTAState() {

    val TAG = SyncDeviceState::class.java.simpleName
    //查询同步状态最多次数，超过则升级失败
    companion object{
       /**
        * Cap on sentSyncCount. The runnable checks it after each resend, and nextState stops
        * scheduling polls once the counter reaches it.
        */
       private const val INQUIRY_TIME = 60 //60次 = 5分钟，每5秒查询一次
        /**
         * Read by the base sendData: while it is -1, every send reports a disconnect failure
         * instead of writing.
         */
        var connectStatus = 0;     //升级同步时的连接状态.
    }

    private var syncHandler =  Handler()//查询同步状态超时监听
    private var syncRunnable:Runnable? = null //查询同步状态超时监听

    /**
     * Parsed device reply: index 0 is compared with 300 or 200 and index 1 with 0 to pick the
     * outcome. Null means nothing has been parsed since the last resend.
     */
    private var result: Array<Any>? = null

    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)

        sendData(context.attachDeviceSyncFirmwareStatus())
        WQLog.writeLogE(TAG, "升级完成后，查询设备同步状态")
        syncRunnable = Runnable {
            WQLog.writeLogE(TAG, "查询设备同步状态")
            // Cleared before resending so that the 100 ms check below only sees a reply to this
            // query.
            sentSyncCount++
            result = null
            sendData(context.attachDeviceSyncFirmwareStatus())



            // Runs 100 ms after the resend. For example, a counter passed in as 59 becomes 60
            // above, so this check reports failure and stops.
            Handler().postDelayed({
                //超过次数
                if (sentSyncCount >= INQUIRY_TIME) {
                    WQLog.writeLogE(TAG, "升级失败，查询设备同步状态超过次数")
                    context.updateUI?.updateUI(ERROR_MESSAGE,ActivityUtils.getTopActivity().getString(R.string.wq_ota_fail_que_sync_status_count_end_string))
                    messages[0] = "升级失败，查询设备同步状态超过次数"
                    context.updateUI?.updateUI(MESSAGE_INFORMATION, messages)

                    //停止定时
                    syncHandler.removeCallbacks(syncRunnable!!)
                    return@postDelayed
                }

                if (result != null) {
                    //如果设备结果不等于0，则继续查询同步状态
                    if (result!![0] == 300 && result!![1] != 0) {
                        syncHandler.removeCallbacks(syncRunnable!!)
                        WQLog.writeLogE(TAG, "同步中 --> 继续查询同步状态命令")

                        upgradePartTimeStr.add("继续完成同步耗时 ${(System.currentTimeMillis() - thisStepStartTime) / 1000f}")
                        context.updateUI?.updateUI(MESSAGE_UPGRADE_TIME, arrayOf(upgradePartTimeStr))
                        // Restarts the step with the same counter; the new instance sends its own
                        // query in init.
                        context.otaState = SyncDeviceState(sentSyncCount)
                        context.otaState!!.init(context)
                    }
                }
            }, 100)
        }

    }

    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)
        this.result = context.tranDeviceSyncFirmwareStatusResponse(response)
        nextState()
    }
    override fun nextState() {
        super.nextState()
        //同步成功
        if (result != null && result!![0] == 300  && result!![1] == 0) {
            //停止定时
            syncHandler.removeCallbacks(syncRunnable!!)
            WQLog.writeLogE(TAG, "同步成功 --> 取消查询同步状态命令")
            upgradePartTimeStr.add("完成同步耗时 ${(System.currentTimeMillis() - thisStepStartTime) / 1000f}")
            context.updateUI?.updateUI(MESSAGE_UPGRADE_TIME, arrayOf(upgradePartTimeStr))
            upgradePartTimeStr.add("完成升级完成之后状态确认耗时 ${(System.currentTimeMillis() - thisStepStartTime) / 1000f}")
            context.updateUI?.updateUI(MESSAGE_UPGRADE_TIME, arrayOf(upgradePartTimeStr))
            context.otaState = RestartState()
            context.otaState!!.init(context)
            return
        }else if (result != null && result!![0] == 200){
            writeCheckSNResultToLog(this::class)
            return
        }

        //否则5秒后再次发送查询同步状态命令
        if (sentSyncCount < INQUIRY_TIME) {
            // Reached when the reply is null or anything other than a finished sync or a
            // status-200 reply, so polling continues until the cap.
            syncHandler.postDelayed(syncRunnable!!, 5 * 1000)
        }
    }

    override fun handlerProgress() {
        context.updateUI?.updateUI(MESSAGE_UPGRADE_PROGRESS,"正在同步左右耳升级状态")
    }

}
