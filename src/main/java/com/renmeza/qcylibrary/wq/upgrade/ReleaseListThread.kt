package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log

/**
 * Same as ReleaseThread but carries a list of chunks; again only the delay is used.
 */
class ReleaseListThread(val controller: UpgradeDataSender, private val chunkListWithDelay: Pair<List<ByteArray>, Long>) : Thread() {
    override fun run() {
        super.run()
        // Polls once a second until the pending data empties or the thread is interrupted.
        while (!FirmwareUpgradeProtocol.sequenceHandler.getPendingData().isEmpty() && !isInterrupted) {
            Log.e(UpgradeDataSender.getTag(controller), "还有数据没有接收等待... " + FirmwareUpgradeProtocol.sequenceHandler.getPendingData().size)
            sleep(1000)
        }
        Log.e(UpgradeDataSender.getTag(controller), "完成发送升级数据")
        //等待数据放送完后再延迟执行
        UpgradeDataSender.getHandler(controller)?.postDelayed({ releaseAndInterrupt(controller) }, chunkListWithDelay.second)
    }

    companion object {
        /**
         * Proceeds first, then interrupts the worker.
         */
        private fun releaseAndInterrupt(controller: UpgradeDataSender) {
            controller.proceed()
            UpgradeDataSender.getWorker(controller)?.interrupt()
        }
    }
}
