/*
 * Waits in the background, checking once per second, until FirmwareUpgradeProtocol.sentCommands
 * empties or the thread is interrupted. It then posts a delayed task to the controller's handler
 * that calls proceed and interrupts the worker.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log

/**
 * Only the Long of the pair is read, as the delay in milliseconds.
 */
class ReleaseListThread(val controller: UpgradeDataSender, private val chunkListWithDelay: Pair<List<ByteArray>, Long>) : Thread() {
    override fun run() {
        super.run()
        while (!FirmwareUpgradeProtocol.sentCommands.isEmpty() && !isInterrupted) {
            Log.e(controller.tag2, "还有数据没有接收等待... " + FirmwareUpgradeProtocol.sentCommands.size)
            try {
                sleep(1000)
            } catch (e: InterruptedException) {
                // Catching the exception clears the interrupt flag; setting it again lets the loop
                // condition see it and exit.
                interrupt()
            }
        }
        Log.e(controller.tag2, "完成发送升级数据")
        //等待数据放送完后再延迟执行
        controller.handler?.postDelayed({ releaseAndInterrupt(controller) }, chunkListWithDelay.second)
    }

    companion object {
        private fun releaseAndInterrupt(controller: UpgradeDataSender) {
            controller.proceed()
            controller.worker?.interrupt()
        }
    }
}
