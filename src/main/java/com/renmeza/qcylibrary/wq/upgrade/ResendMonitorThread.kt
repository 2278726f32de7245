/*
 * Background thread that checks for sent packets with no reply about once a second. Each pass adds
 * one to a per-key counter in FirmwareUpgradeProtocol.sentTimes for every entry in sentCommands. A
 * key whose counter exceeds maxCount is resent: through a message with what = 3 to
 * DataChannel.handler when pendingPackets holds that key, otherwise through
 * resendListener.onResend. Per-key retry counts trigger onResendTimeout, and all counters are
 * cleared whenever sentCommands is empty. Interrupting the thread ends the loop.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.os.Message
import android.util.Log
import com.renmeza.qcylibrary.wq.goto_.constants.DataChannel

/**
 * 已发送包重发监控
 * 简易的线程方式
 */
class ResendMonitorThread(reSendListen: ResendListener): Thread() {

    var resendListener: ResendListener = reSendListen
    private val tag: String = "finally"
    /**
     * Measured in loop passes of about one second, so a packet is resent when its counter passes
     * 10, that is on the 11th pass without a reply.
     */
    private val maxCount = 10 //开始请求重发的时间间隔
    private val maxRetry = 3 //最大重试次数
    private var retryCounts: MutableMap<Byte?, Long> = hashMapOf()

    init {
        // Starts from empty shared counters, so counts left by an earlier monitor do not carry
        // over.
        FirmwareUpgradeProtocol.sentTimes.clear()
    }

    override fun run() {
        super.run()
        try {
            while (!this.isInterrupted) {
                if (FirmwareUpgradeProtocol.sentCommands.isNotEmpty()) {
                    //遍历发送的队列，每秒加一

                    Log.i(tag, "$this   正在运行 $resendListener")
                    for ((key, value) in FirmwareUpgradeProtocol.sentCommands) {
                        FirmwareUpgradeProtocol.sentTimes[key] = (FirmwareUpgradeProtocol.sentTimes[key] ?: 0L) + 1L
                        Log.i(
                            tag,
                            "$this opCodeSnCountHashMap key ${key?.toInt()} timeCount |${FirmwareUpgradeProtocol.sentTimes[key].toString()}  ${FirmwareUpgradeProtocol.sentTimes}".trimMargin()
                        )
                    }
                    //便利所有发送的包，看看是哪个包超过阈值了没收到回复
                    for ((key, value) in FirmwareUpgradeProtocol.sentTimes) {
                        // Only keys still in sentCommands are resent; sentTimes keeps keys whose
                        // command has already gone until the queue is empty.
                        if(value > maxCount && FirmwareUpgradeProtocol.sentCommands[key] != null){
                            //如果是大包正在等待，则重发大包
                            if (FirmwareUpgradeProtocol.pendingPackets[key] != null) {
                                //重发大包
                                Log.e(tag, "下一条是重发升级大包数据 opCodeSn")
                                val msg = Message.obtain()
                                msg.what = 3
                                DataChannel.handler?.sendMessage(msg)
                            }
                            else { //重发小包
                                resendListener.onResend(key!!, FirmwareUpgradeProtocol.sentCommands[key]!!)
                            }
                            //对该OpCodeSn重发的计数
                            if (!retryCounts.containsKey(key)) {
                                // The first resend of a key only stores 1 and does not check for a
                                // timeout.
                                retryCounts[key] = 1
                            } else {
                                Log.i(
                                    tag,
                                    "$this sameOpCodeSnReSendCountHashMap key ${key?.toInt()} timeCount ${retryCounts[key].toString()}  ${retryCounts}".trimMargin()
                                )
                                //总时间超时的包，触发超时
                                if (retryCounts[key]!! >= maxRetry) {
                                    resendListener.onResendTimeout()
                                }
                                //次数加 1
                                retryCounts[key] = retryCounts[key]!! + 1
                            }
                            //重置重发时间
                            FirmwareUpgradeProtocol.sentTimes[key] = 0
                        }
                    }
                } else { //暂无等待队列,删除时间队列
                    if (FirmwareUpgradeProtocol.sentTimes.isNotEmpty()) {
                        FirmwareUpgradeProtocol.sentTimes.clear()
                    }
                    if(retryCounts.isNotEmpty()) {
                        retryCounts.clear()
                    }
                }
                // An interrupt during sleep throws InterruptedException and clears the interrupted
                // flag, so the catch below is what ends the thread in that case.
                sleep(1000)
            }
        } catch (e: InterruptedException) {

        }
    }
}
