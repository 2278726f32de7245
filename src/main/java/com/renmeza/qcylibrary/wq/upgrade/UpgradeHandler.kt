/*
 * Runs a send-and-acknowledge loop on the given looper: message 0 resends the current item, 1
 * advances sendIndex and sends the next, and 3 passes the whole list to onSplitData.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

class UpgradeHandler(private val controller: UpgradeDataSender, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                //失败 再发一次
                Log.e(controller.tag2, "失败 再发一次")
                // Throws if currentDataList is null or sendIndex is out of range.
                controller.sendData(controller.currentDataList!![controller.sendIndex])
            }

            1 -> {
                //成功 发送下一条数据
                Log.e(controller.tag2, "成功")
                controller.sendIndex = controller.sendIndex + 1
                // After the last item nothing more is sent; with 3 items, an ack for index 2
                // leaves sendIndex at 3.
                if (controller.sendIndex < controller.currentDataList!!.size) {
                    controller.sendData(controller.currentDataList!![controller.sendIndex])
                }
            }

            3 -> {
                //重发
                Log.e(controller.tag2, "重发")
                controller.onSplitData(controller.currentDataList)
            }
        }
    }
}
