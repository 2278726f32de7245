/*
 * Reacts to resend events for one upgrade state: a timeout reports a connection failure to the
 * listener, and a resend logs the packet in hex before sending it again through that state.
 */
package com.renmeza.qcylibrary.wq.upgrade

import android.util.Log
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import com.renmeza.qcylibrary.wq.firmware.HexFormatter

class ConnectionListenerImpl(
    private val state: UpgradeState
) : ResendListener {
    override fun onResendTimeout() {
        // ready lives in the shared companion object, so this clears it for every state.
        UpgradeState.ready = false
        state.context.listener
            ?.updateUI(UpgradeState.CODE_CONNECT_FAILED, "连接失败")
    }


    override fun onResend(opCodeSn: Byte, data: ByteArray) {
        val msg =
            "下一条是重发数据 opCodeSn ${opCodeSn.toInt()} -->  ${HexFormatter.insertSeparator(ByteUtils.toHexString(data, false))}"
        Log.e(UpgradeState.tagOf(state), msg)
        state.sendData(data)
    }
}
