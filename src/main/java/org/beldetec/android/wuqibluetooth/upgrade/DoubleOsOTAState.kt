/*
 * Runs the firmware data-transfer stage of an OTA upgrade, with two paths chosen by isDual. In the
 * dual path a group of frames is sent one at a time: a send-result handler registered with
 * CommunicationMode moves to the next frame on code 1, resends the current frame on 0 and restarts
 * the group on 3. In the single path each block is posted on its own after a delay. Each accepted
 * block response from the device pulls the next block or group from context and refreshes
 * progress. When nothing is left, a background thread waits for sentDataFramesHashMap to empty,
 * then nextState switches context to AskUpdateFinishState; cancel stops pending work and detaches
 * the handler.
 */
package org.beldetec.android.wuqibluetooth.upgrade

import android.os.Handler
import android.os.Message
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import org.beldetec.android.wuqibluetooth.R
import org.beldetec.android.wuqibluetooth.communication.CommunicationMode
import org.beldetec.android.wuqibluetooth.utils.ByteUtil
import org.beldetec.android.wuqibluetooth.utils.FileToolUtil
import org.beldetec.android.wuqibluetooth.utils.ProtocolUtil
import org.beldetec.android.wuqibluetooth.utils.WQLog

class DoubleOsOTAState : UpgradeOTAState() {
    private val TAG = this::class.java.simpleName


    /**
     * Holds the group being sent in the dual path and is set only by sendWholeData, so a send
     * result arriving before the first group is sent would hit an uninitialised property.
     */
    private lateinit var currentDataList: MutableList<ByteArray>
    /**
     * Position of the frame in currentDataList that is waiting for a send result.
     */
    private var index = 0


    private var sendHandler: Handler? = null


    override fun init(upgradeContext: UpgradeContext) {
        super.init(upgradeContext)
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // looper thread, and every delayed send and the final nextState run on that thread.
        sendHandler = Handler()


        context.clearUpdateProgress()
        //获取并发送第一块升级数据
        if (isDual) {
            sendWholeData(context.attachFirstSendFirmwareUpdateBlockSync(true))
        } else {
            sendData(context.attachFirstSendFirmwareUpdateBlock())
        }

        WQLog.writeLogI(TAG, "init发送-->双系统")
    }


    /**
     * Only the first frame is written here; the rest follow one by one from the send-result
     * handler, and an empty list would throw on currentDataList[0].
     */
    override fun sendWholeData(updateData: MutableList<ByteArray>) {
        index = 0
        currentDataList = updateData
        sendData(currentDataList[index])
    }

    /**
     * 整组发送升级数据
     */
    private var sendRunnableSync: SendRunnableSync? = null

    inner class SendRunnableSync(private val updateDataList: MutableList<ByteArray>) : Runnable {
        override fun run() {
            sendWholeData(updateDataList)
        }
    }

    /**
     * 单独发送一块升级数据并记录日志
     */
    private var sendSplitRunnableSync: SendSplitRunnableSync? = null

    inner class SendSplitRunnableSync(private val updateData: ByteArray) : Runnable {
        override fun run() {
            WQLog.writeLogE("SendSplitRunnableSync", ProtocolUtil.byteFormatString(updateData), false)
            sendData(updateData)
        }
    }

    /**
     * 双系统时根据每帧的发送结果决定继续发送或重发
     */
    init {
        if (isDual) {
            CommunicationMode.setSendResultHandler(object : Handler() {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {


                        0 -> {  //失败
                            Log.e(TAG, "失败 再发一次")
                            sendData(currentDataList[index])
                        } //fail

                        1 -> {
                            Log.i(TAG, "成功")
                            // For a group of 3 frames, success on frame 2 makes index 3 and
                            // nothing more is sent; the next group comes only from the device's
                            // block response.
                            index++
                            if (index < currentDataList.size) {
                                sendData(currentDataList[index])
                            }
                        } //success

                        //从头重发整组数据
                        3 -> {
                            Log.e(TAG, "重发")
                            sendWholeData(currentDataList)
                        }

                    }

                }
            })
        }
    }


    /**
     * 单系统：逐块发送升级数据，并通知 UI 层更新进度
     */
    private var sendRunnable: SendRunnable? = null

    private fun handleReceiveDeblockingResponse() {
        val updateDataPair = context.attachSendFirmwareUpdateBlock()

        // first is the next block, or null when none is left; second is the delay in milliseconds
        // used both before sending it and before moving on.
        if (updateDataPair.first == null) {
            //已没有待发送的数据，等待已发送的数据帧全部收到应答

            waitSentThread = object : Thread() {
                override fun run() {
                    super.run()
                    // Polls once a second on the shared map of unanswered frames; an interrupt
                    // during sleep ends the thread without advancing the state.
                    while (!OTAProtocolInquireAndAnalyze.sentDataFramesHashMap.isEmpty() && !this.isInterrupted) {
                        WQLog.writeLogI(TAG, "还有数据没有接收等待... " + OTAProtocolInquireAndAnalyze.sentDataFramesHashMap.size, false)
                        try { sleep(1000) } catch (e: InterruptedException) { return }
                    }
                    WQLog.writeLogI(TAG, "完成发送升级数据", false)
                    //表示数据刷新完成了 可以进行下一步了
                    sendHandler?.postDelayed({
                        nextState()
                        waitSentThread?.interrupt()
                    }, updateDataPair.second)
                }
            }
            waitSentThread?.start()
        } else {
            val updateData = updateDataPair.first
            sendRunnable = SendRunnable(updateData!!)
            sendHandler?.postDelayed(sendRunnable!!, updateDataPair.second)
        }

        // Progress is pushed on every accepted response, including the last one that only starts
        // the wait thread.
        handlerProgress()
    }


    /**
     * 双系统：整组发送升级数据，并通知 UI 层更新进度
     */
    private fun handleReceiveDeblockingResponseSync() {

        val updateDataPair = context.attachSendFirmwareUpdateBlockSync(true)

        // In the dual path an empty list marks the end of the data instead of a null block.
        if (updateDataPair.first.isEmpty()) {
            //已没有待发送的数据，等待已发送的数据帧全部收到应答

            waitSentThread = object : Thread() {
                override fun run() {
                    super.run()
                    while (!OTAProtocolInquireAndAnalyze.sentDataFramesHashMap.isEmpty() && !this.isInterrupted) {
                        WQLog.writeLogI(TAG, "还有数据没有接收等待... " + OTAProtocolInquireAndAnalyze.sentDataFramesHashMap.size, false)
                        try { sleep(1000) } catch (e: InterruptedException) { return }
                    }
                    WQLog.writeLogI(TAG, "完成发送升级数据", false)
                    //表示数据刷新完成了 可以进行下一步了
                    sendHandler?.postDelayed({
                        nextState()
                        waitSentThread?.interrupt()
                    }, updateDataPair.second)
                }
            }
            waitSentThread?.start()
        } else {
            sendRunnableSync = SendRunnableSync(updateDataPair.first)
            sendHandler?.postDelayed(sendRunnableSync!!, updateDataPair.second)
        }

        handlerProgress()
    }


    /**
     * 处理设备对升级数据块的应答，通过后继续发送下一块
     */
    override fun receiveDeblockingResponse(response: ByteArray) {
        WQLog.writeLogI(TAG, ProtocolUtil.insertSpace(ByteUtil.bytesToHexString(response, false)), false)

        try {
            val receiveInformation = context.tranSendFirmwareUpdateBlockResponse(response)


            when {
                // A first value of 300 with a second value of 0 means the block passed, so the
                // next block or group is requested.
                receiveInformation != null && receiveInformation[0] == 300 && receiveInformation[1] == 0 -> {

                    if (isDual) {
                        handleReceiveDeblockingResponseSync()
                    } else {
                        handleReceiveDeblockingResponse()
                    }

                }

                // A first value of 200 only logs the serial-number check result and sends nothing
                // further.
                receiveInformation != null && receiveInformation[0] == 200 -> {
                    writeCheckSNResultToLog(this::class)
                }

                else -> {//分块未通过
                    // Anything else, including a null result, is treated as a failed block; the
                    // second value, if present, becomes the error text.
                    if (isDual) {
                        handleError("handleReceiveDeblockingResponseSync", receiveInformation?.getOrNull(1)?.toString())
                    } else {
                        handleError("handleReceiveDeblockingResponse", receiveInformation?.getOrNull(1)?.toString())
                    }

                }
            }
        } catch (e: InterruptedException) {
            FileToolUtil.writeLogcatFile("重发线程被终止InterruptedException捕获")
        }


    }


    /**
     * 错误处理函数
     *
     * @param methodName   调用的方法名
     * @param errorInfoStr 错误信息
     */
    private fun handleError(methodName: String, errorInfoStr: String?) {
        WQLog.writeLogE(TAG, "$methodName $errorInfoStr")
        // Code 200000 reports the failure to the UI, with a string resource from the top activity
        // when no error text came back.
        context.updateUI?.updateUI(
            200000,
            errorInfoStr ?: ActivityUtils.getTopActivity()
                .getString(R.string.wq_fail_err_data_string)
        )
    }

    inner class SendRunnable(private val updateData: ByteArray) : Runnable {
        override fun run() {
            sendData(updateData)
        }
    }

    override fun cancel() {
        super.cancel()
        // Callbacks are removed before sendHandler is cleared, because afterwards there is no
        // handler to remove them from.
        if (sendRunnable != null) sendHandler?.removeCallbacks(sendRunnable!!)
        if (sendSplitRunnableSync != null) sendHandler?.removeCallbacks(sendSplitRunnableSync!!)
        sendHandler = null
        sendRunnable = null
        sendRunnableSync = null
        sendSplitRunnableSync = null
        //因为可能一直接收不到所有的升级数据包 这样就一直在等待 所以要对线程手动中止
        waitSentThread?.interrupt()
        waitSentThread = null

        // Clearing the send-result handler stops late results from resending frames after
        // cancellation.
        CommunicationMode.setSendResultHandler(null)
    }


    /**
     * 进入下一个阶段
     */
    override fun nextState() {
        super.nextState()

        // upgradeStatus is read after super.nextState(); -2 only logs a pause and -1 notifies the
        // UI of the exit, so only other values move to the next state.
        when (upgradeStatus) {
            -2 -> WQLog.writeLogE(TAG, "暂停升级")
            -1 -> {
                WQLog.writeLogE(TAG, "退出升级")
                context.updateUI?.updateUI(-100001)
            }
            else -> {
                // Elapsed seconds for this step; a start 12 500 ms earlier records 12.5.
                upgradePartTimeStr.add(
                    "完成数据发送耗时 " + (System.currentTimeMillis() - thisStepStartTime) / 1000F
                )
                context.updateUI?.updateUI(100016, arrayOf(upgradePartTimeStr))

                // Detached before AskUpdateFinishState starts, so send results from this stage no
                // longer reach this object.
                CommunicationMode.setSendResultHandler(null)
                context.otaState = AskUpdateFinishState()
                context.otaState!!.init(context)
            }
        }
    }

    /**
     * 处理进度条
     */
    override fun handlerProgress() {
        //更新进度
        val progress = "数据传输中${context.handleUpdateProgress()}%"
        context.updateUI?.updateUI(100012, progress)
        // The same percentage is sent twice, as text for the status line and as a number for the
        // progress bar.
        context.updateUI?.updateProgress(100012, context.handleUpdateProgress())
    }


    //region 等待已发送的数据帧全部收到应答

    //等待已发送数据帧全部收到应答的线程
    private var waitSentThread: Thread? = null//这个因为可能一直接收不到 所以要对线程手动中止
    //endregion
}
