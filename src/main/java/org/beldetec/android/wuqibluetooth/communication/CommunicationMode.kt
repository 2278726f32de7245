package org.beldetec.android.wuqibluetooth.communication

import android.os.Handler

/**
 * A link to the device: writes frames, hands replies to its reader, and reports each write's
 * result to the shared send-result handler (what 0 failed, 1 sent; 3 asks for a whole group again).
 */
abstract class CommunicationMode : ICommunicationMode {
    /**
     * Replies are dropped while no reader is set.
     */
    var listener: IReadFromCommunication? = null

    companion object {
        const val MSG_SEND_FAIL = 0
        const val MSG_SEND_SUCCESS = 1
        const val MSG_RESEND_WHOLE = 3
        /**
         * One handler is shared by every link. While it is null, send results are dropped.
         */
        var handler: Handler? = null

        fun setSendResultHandler(sendResultHandler: Handler?) {
            handler = sendResultHandler
        }
    }

    fun setReadFromCommunication(readFromCommunication: IReadFromCommunication?) {
        listener = readFromCommunication
    }

    abstract override fun write(data: ByteArray)
}
