/*
 * Upgrade stage that sends the firmware to the device in one of two modes chosen by
 * statistics.ready: a list of packets from context.getPackets, or the whole file from getFileData.
 * Each device reply is checked by parseCheckResponse. On success the next packet, or list, and its
 * delay come from the context and are posted on the main-thread handler; when none is returned, a
 * release thread is started instead. proceed hands over to UpgradeCheckState, and reset cancels
 * posted tasks, interrupts the worker and clears the shared DataChannel.handler.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.renmeza.qcylibrary.wq.goto_.constants.DataChannel

class UpgradeDataSender : UpgradeState() {
    val tag2: String = "class"
    var sendIndex = 0  // 索引
    private var timeoutTask: SplitSendTask? = null
    var handler: Handler? = null
    var worker: Thread? = null
    private var delayedSend: DelayedDataSend? = null
    private var delayedTask: UpdateDataSender? = null

    lateinit var currentDataList: List<ByteArray>


    init {
        // In list mode an UpgradeHandler on the main looper becomes DataChannel.handler;
        // ResendMonitorThread sends it what = 3 to resend a pending large packet.
        if (statistics.ready) {
            DataChannel.handler = UpgradeHandler(
                this, Looper.getMainLooper()
            )
        }
    }

    private fun handleWholeSendResponse(responseData: ByteArray) {
        val parsedArray = context.parseCheckResponse(responseData)
        // Success means a non-null result whose element 0 is 0; otherwise element 1, if present,
        // is shown as the error text.
        if (parsedArray != null && parsedArray[0] == 0) {
            val pair = context.getPacketWithTime()
            if (pair.first == null) {
                worker = ReleaseThread(this, pair)
                worker?.start()
            } else {
                delayedSend = DelayedDataSend(this, pair.first!!)
                // pair.second is the delay in milliseconds before the packet is sent.
                handler?.postDelayed(delayedSend!!, pair.second)
            }

            // Runs after every accepted reply, so the listener receives code 100012 again each
            // time.
            onStart()
        } else {
            // 上传固件失败
            context.listener?.updateUI(200000, parsedArray?.getOrNull(1)?.toString() ?: "升级-错误数据帧")
        }
    }

    private fun handleListSendResponse(responseData: ByteArray) {
        val formattedArray = context.parseCheckResponse(responseData)
        if (formattedArray != null && formattedArray[0] == 0) {
            val pair = context.getPacketsWithSize(true)
            if (pair.first.isEmpty()) {
                worker = ReleaseListThread(this, pair)
                worker?.start()
            } else {
                delayedTask = UpdateDataSender(this, pair.first)
                handler?.postDelayed(delayedTask!!, pair.second)
            }

            onStart()
        } else {
            // 上传固件失败
            context.listener?.updateUI(200000, formattedArray?.getOrNull(1)?.toString() ?: "升级-错误数据帧")
        }
    }

    override fun onStart() {
        // 拿到进度 callback给APP 开始升级
        if (context.getProgress() > 0) {
            context.listener?.updateUI(100012, -2)
        } else {
            context.listener?.updateUI(100012, -3)
        }
        context.listener?.updateUI(100012, context.getPacketCount())
    }

    override fun enter(upgradeContext: UpgradeManager) {
        super.enter(upgradeContext)
        // handler stays null until enter, so postDelayed calls made before this point are skipped
        // by ?.
        handler = Handler(Looper.getMainLooper())
        Log.e(tag2, " init 发送")
        context.closeMapper()
        if (statistics.ready) {
            val packetsWithSize = context.getPackets(true)
            onSplitData(packetsWithSize)
        } else {
            sendData(context.getFileData())
        }
    }

    override fun handleResponse(response: ByteArray) {
        if (statistics.ready){
            handleListSendResponse(response)
        } else{
            handleWholeSendResponse(response);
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

                // Elapsed seconds as a float, e.g. a 4200 ms difference gives 4.2.
                statistics.receivedData.add("完成数据发送耗时 ${(currentTime - startTime) / 1000f}")
                context.listener?.updateUI(100016, arrayOf<List<String>>(statistics.receivedData))
                // Cleared before the next stage starts, so resend messages no longer reach this
                // stage's UpgradeHandler.
                DataChannel.handler = null
                context.currentState = UpgradeCheckState()
                context.currentState!!.enter(context)
            }
        }

    }

    override fun onSplitData(updateData: List<ByteArray>) {
        Log.e(tag2, "进入子类 sendWholeData")
        // Always restarts at the first packet; an empty list makes currentDataList[0] throw
        // IndexOutOfBoundsException.
        this.sendIndex = 0
        this.currentDataList = updateData
        sendData(currentDataList[sendIndex])
    }

    override fun reset() {
        super.reset()
        // Each posted runnable is removed while handler and the task reference still exist,
        // because both are set to null just after.
        if (delayedSend != null) {
            handler?.removeCallbacks(delayedSend!!)
        }
        if (timeoutTask != null) {
            handler?.removeCallbacks(timeoutTask!!)
        }
        if (delayedTask != null) {
            handler?.removeCallbacks(delayedTask!!)
        }
        delayedSend = null
        handler = null
        delayedTask = null
        timeoutTask = null
        worker?.interrupt()
        worker = null
        DataChannel.handler = null
    }
}
