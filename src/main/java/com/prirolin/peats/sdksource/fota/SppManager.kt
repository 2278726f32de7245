/*
 * Owns at most one RFCOMM socket at a time, held in a field read by the reader thread, the writer
 * executor, close and isReady. open must come before send, because send drops data while the
 * socket is null. setEventListener should come before open so that the ready signal and replies
 * reach a listener.
 */
package com.prirolin.peats.sdksource.fota

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.bluetrum.fota.abota.ABOta
import com.prirolin.peats.service.BluetoothEventListener
import com.prirolin.peats.service.BluetoothManager
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * The FOTA link to one device over classic SPP: open() connects on a worker thread and reports
 * ready, then reads replies; send() writes on one writer thread and reports each sent packet, so
 * ABOta's send callback never recurses into itself.
 */
class SppManager(private val device: BluetoothDevice) : BluetoothManager, ABOta.SendCallback {

    private var eventListener: BluetoothEventListener? = null
    /**
     * Volatile because it is set on the open thread and read on the writer thread and by callers
     * of isReady and close.
     */
    @Volatile
    private var socket: BluetoothSocket? = null
    /**
     * A single thread, so packets reach the socket in the order send was called.
     */
    private val writer = Executors.newSingleThreadExecutor()

    override fun setEventListener(eventListener: BluetoothEventListener) {
        this.eventListener = eventListener
    }

    override fun open() {
        Thread({
            var s: BluetoothSocket? = null
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID)
                s.connect()
                // Published only after connect succeeds, so send and isReady see nothing until the
                // link is up.
                socket = s
                eventListener?.onBluetoothReady()
                val buffer = ByteArray(1024)
                while (true) {
                    val n = s.inputStream.read(buffer)
                    if (n < 0) break
                    // Copies out only the bytes read, because the next read reuses the buffer; for
                    // example, a 20-byte reply gives a 20-byte array, and zero-length reads are
                    // skipped.
                    if (n > 0) eventListener?.onReceive(buffer.copyOf(n))
                }
            } catch (e: IOException) {
                Timber.tag(TAG).w(e, "SPP link closed")
            } finally {
                try {
                    s?.close()
                } catch (e: IOException) {
                    Timber.tag(TAG).w(e, "SPP close failed")
                }
                // Clears the field only if it still holds this thread's socket, so a socket from a
                // later open call is left alone.
                if (s != null && socket === s) socket = null
            }
        }, "fota-spp").start()
    }

    override fun send(data: ByteArray) {
        writer.execute {
            try {
                // With no socket the task returns before onSend, so the listener hears only about
                // packets that were actually written.
                socket?.outputStream?.apply { write(data); flush() } ?: return@execute
                eventListener?.onSend(data)
            } catch (e: IOException) {
                Timber.tag(TAG).e(e, "SPP write failed")
            }
        }
    }

    override fun close() {
        try {
            socket?.close()
        } catch (e: IOException) {
            Timber.tag(TAG).w(e, "SPP close failed")
        }
        socket = null
    }

    override fun isReady(): Boolean = socket?.isConnected == true

    companion object {
        private const val TAG = "FotaSpp"
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
