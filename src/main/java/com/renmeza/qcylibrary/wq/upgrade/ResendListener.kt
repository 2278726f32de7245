/*
 * Receives resend requests for packets that got no reply, and the overall resend timeout.
 */
package com.renmeza.qcylibrary.wq.upgrade

interface ResendListener {
    fun onResendTimeout()
    fun onResend(opCodeSn: Byte, data: ByteArray)
}
