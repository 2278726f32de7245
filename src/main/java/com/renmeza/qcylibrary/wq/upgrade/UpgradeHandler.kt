package com.renmeza.qcylibrary.wq.upgrade

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

/**
 * Message codes: 0 resends the current item, 1 advances to the next one, and 3 splits the whole
 * list again.
 */
class UpgradeHandler(private val controller: UpgradeDataSender, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                //失败 再发一次
                Log.e(UpgradeDataSender.getTag(controller), "失败 再发一次")
                // Retries the same index; the data list must be set, or the non-null assertion
                // throws.
                controller.sendData(UpgradeDataSender.getDataList(controller)!![UpgradeDataSender.getSendIndex(controller)])
            }

            1 -> {
                //成功 发送下一条数据
                Log.e(UpgradeDataSender.getTag(controller), "成功")
                // Advance first; once the index reaches the list size nothing more is sent.
                UpgradeDataSender.setSendIndex(controller, UpgradeDataSender.getSendIndex(controller) + 1)
                if (UpgradeDataSender.getSendIndex(controller) < UpgradeDataSender.getDataList(controller)!!.size) {
                    controller.sendData(UpgradeDataSender.getDataList(controller)!![UpgradeDataSender.getSendIndex(controller)])
                }
            }

            3 -> {
                //重发
                Log.e(UpgradeDataSender.getTag(controller), "重发")
                controller.onSplitData(UpgradeDataSender.getDataList(controller))
            }
        }
    }
}
