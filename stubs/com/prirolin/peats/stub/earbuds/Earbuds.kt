// Stands in for the earbuds (a headset named as both apps' scans expect, speaking the generic protocol of
// DefaultBluetoothRepositoryImpl over the classic SPP link): it keeps its settings and answers each
// request packet (FF 04 00 len, 00 0A or 00 1D, command, payload) with the same command | 0x8000,
// carrying the state that command reads; a set command changes the state and is confirmed without
// payload. The older app's GAIA custom frames (LinkCustomPlugin: FF 01 00 len 00 1D, get 0x03nn or
// set 0x02nn) are answered on the same link the same way, a setting both apps have being one value.
// The link is a pair of streams: the phone writes into the stream open() returns, and the
// replies go out on the stream given to open(), from the earbuds' own thread. A firmware image written
// to the link (its first line "PEATS-FW <version>") goes to FirmwareReceiver instead.
package com.prirolin.peats.stub.earbuds

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class Earbuds(
    val name: String = "SOUNDPEATS Air3",
    val address: String = "12:34:56:78:9A:BC",
    /** What the firmware-version query answers: "<code>_V<version>". */
    var firmware: String = "PA01_V1.0.3",
) {
    /** Query command -> the payload it answers. */
    private val settings = HashMap<Int, ByteArray>()
    /** Each command received, in order. */
    val commands = CopyOnWriteArrayList<Int>()
    /** The last EQ (0x0E01 / 0x0E02 payload) the phone sent; the older app's bands are written into it. */
    var eq: ByteArray? = null
        private set
    /** False: requests are taken but no reply comes back. */
    @Volatile var answering = true
    private val radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "earbuds").apply { isDaemon = true } }
    @Volatile private var phone: OutputStream? = null
    /** False after drop(): out of range, every link fails. */
    @Volatile private var inRange = true

    init {
        reset()
    }

    /** The factory settings. */
    fun reset() = synchronized(settings) {
        settings.clear()
        mapOf(0x0306 to 80, 0x0307 to 75, 0x0323 to 60, 0x0319 to 50, 0x030C to 1, 0x0317 to 1, 0x0367 to 1)
            .forEach { (command, value) -> settings[command] = byteArrayOf(value.toByte()) }
        listOf(0x030A, 0x030E, 0x0312, 0x0310, 0x0321, 0x0326, 0x0329, 0x0327, 0x0324, 0x0314, 0x0346, 0x0331,
            0x0335, 0x0337, 0x0338, 0x033C, 0x034A, 0x034B, 0x034C, 0x034E, 0x0350, 0x0340, 0x0355, 0x0364)
            .forEach { settings[it] = byteArrayOf(0) }
        settings[0x0348] = byteArrayOf(0, 0)
        settings[0x0357] = byteArrayOf(0, 0)
        settings[0x03AA] = KEYS.copyOf()
        settings[0x0352] = phone(address = byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66), connected = true, "This phone") +
            phone(byteArrayOf(0x66, 0x55, 0x44, 0x33, 0x22, 0x11), connected = false, "Tablet")
        eq = null
    }

    /** Opens the link: replies go to [replies]; the phone writes its requests to the stream returned. */
    fun open(replies: OutputStream): OutputStream {
        phone = replies
        return object : OutputStream() {
            private val pending = ByteArrayOutputStream()
            /** Set once a firmware image starts on this link: the rest of it goes to the earbuds' FirmwareReceiver. */
            private var firmwareLink: OutputStream? = null
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
            override fun write(b: ByteArray, off: Int, len: Int) {
                if (phone == null || !inRange) throw IOException("Broken pipe")
                if (firmwareLink == null && pending.size() == 0 && String(b, off, minOf(len, 9), Charsets.ISO_8859_1) == "PEATS-FW ") {
                    firmwareLink = FirmwareReceiver.open(address)
                }
                firmwareLink?.let { return it.write(b, off, len) }
                pending.write(b, off, len)
                val out = exchange(pending.toByteArray().also { pending.reset() }) { rest -> pending.write(rest) }
                // the fit test takes the earbuds a moment: its result comes after the other replies
                val delay = if (commands.lastOrNull() == 0x0363) FIT_TEST_MS else 0L
                if (out.isNotEmpty() && answering) radio.schedule({ runCatching { phone?.run { write(out); flush() } } }, delay, TimeUnit.MILLISECONDS)
            }
        }
    }

    /** The link drops from the earbuds' side (out of range, back in the case): the phone reads end of stream and its writes fail, on a link opened later too. */
    fun drop() {
        inRange = false
        val replies = phone ?: return
        phone = null
        radio.execute { runCatching { replies.close() } }
    }

    /**
     * Sends [bytes] to the earbuds (whole request packets) and returns their reply packets; a
     * trailing incomplete packet is handed to [rest]. Other stand-ins (OTA) may call it directly.
     */
    fun exchange(bytes: ByteArray, rest: (ByteArray) -> Unit = {}): ByteArray {
        val out = ByteArrayOutputStream()
        var offset = 0
        while (bytes.size - offset >= HEADER) {
            val size = HEADER + (bytes[offset + 3].toInt() and 0xFF)
            if (bytes.size - offset < size) break
            val command = ((bytes[offset + 6].toInt() and 0xFF) shl 8) or (bytes[offset + 7].toInt() and 0xFF)
            val request = bytes.copyOfRange(offset + HEADER, offset + size)
            val gaia = bytes[offset + 1] == GAIA_VERSION
            // a one-byte state goes out with a padding byte, as the app's reader expects (its MimiProHS fix)
            val payload = (if (gaia) gaia(command, request) else answer(command, request)).let { if (it.size == 1) it + 0 else it }
            out.write(byteArrayOf(0xFF.toByte(), bytes[offset + 1], 0x00, payload.size.toByte(), bytes[offset + 4], bytes[offset + 5],
                ((command shr 8) or 0x80).toByte(), command.toByte()))
            out.write(payload)
            offset += size
        }
        if (offset < bytes.size) rest(bytes.copyOfRange(offset, bytes.size))
        return out.toByteArray()
    }

    private fun answer(command: Int, payload: ByteArray): ByteArray = synchronized(settings) {
        commands.add(command)
        settings[command]?.let { return it.copyOf() }
        when (command) {
            0x0309 -> return firmware.toByteArray(Charsets.US_ASCII)
            // seal detection: started with 1, answered a moment later with the fit result (both buds sit well)
            0x0363 -> return byteArrayOf(if (payload.firstOrNull() == 1.toByte()) 2 else 0)
            0x0305 -> reset().also { println("[earbuds] reset to factory settings") }
            0x0E01, 0x0E02 -> eq = payload
            0x03AB -> settings[0x03AA] = settings.getValue(0x03AA).also { keys ->
                for (i in keys.indices step 2) if (keys[i] == payload[0]) keys[i + 1] = payload[1]
            }
            0x03AC -> settings[0x03AA] = KEYS.copyOf()
            0x0353 -> settings[0x0352] = settings.getValue(0x0352).also { phones ->
                var i = 0
                while (i + 8 <= phones.size) {
                    if (phones.copyOfRange(i, i + 6).contentEquals(payload.copyOf(6))) phones[i + 6] = payload[6]
                    i += 8 + (phones[i + 7].toInt() and 0xFF)
                }
            }
            0x0354 -> settings.getValue(0x0348)[1] = payload[0]
            0x0359 -> settings.getValue(0x0357)[1] = payload[0]
            else -> SETS[command]?.let { query ->
                val old = settings.getValue(query)
                settings[query] = if (payload.size < old.size) payload + old.copyOfRange(payload.size, old.size) else payload.copyOf()
            }
        }
        byteArrayOf()
    }

    /** A GAIA custom command of the older app: an EQ band, or the command of this protocol that does its job. */
    private fun gaia(command: Int, payload: ByteArray): ByteArray =
        if (command == 0x0206) synchronized(settings) { band(payload); commands.add(command); byteArrayOf() }
        else GAIA[command]?.let { answer(it, payload) } ?: byteArrayOf()

    /**
     * One band of the older app's EQ (0x0206: band count and band number, one byte each or one nibble each
     * below 16 bands, then master gain, frequency, gain and Q, 2 bytes each, in whole units), written into
     * [eq] in the 0x0E01 layout (gains in 0.1 dB, Q in 0.01).
     */
    private fun band(frame: ByteArray) {
        val packed = frame.size == 9
        val count = if (packed) frame[0].toInt() shr 4 and 0x0F else frame[0].toInt() and 0xFF
        val index = (if (packed) frame[0].toInt() and 0x0F else frame[1].toInt() and 0xFF) - 1
        fun value(i: Int) = (frame[frame.size - 8 + 2 * i].toInt() shl 8) or (frame[frame.size - 7 + 2 * i].toInt() and 0xFF)
        val bands = eq?.takeIf { it[0].toInt() == count }?.copyOf() ?: ByteArray(3 + 6 * count).also { it[0] = count.toByte() }
        fun put(at: Int, v: Int) { bands[at] = (v shr 8).toByte(); bands[at + 1] = v.toByte() }
        put(1, value(0) * 10)
        put(3 + 6 * index, value(1) and 0xFFFF)
        put(5 + 6 * index, value(2) * 10)
        put(7 + 6 * index, value(3) * 100)
        eq = bands
        println("[earbuds] EQ band ${index + 1} of $count: ${value(1) and 0xFFFF} Hz, ${value(2)} dB")
    }

    private fun phone(address: ByteArray, connected: Boolean, name: String) =
        address + byteArrayOf(if (connected) 1 else 0, name.length.toByte()) + name.toByteArray()

    companion object {
        private const val HEADER = 8
        private const val FIT_TEST_MS = 1_000L
        /** The version byte of the older app's GAIA frames (this protocol's is 0x04). */
        private const val GAIA_VERSION: Byte = 0x01
        /**
         * The older app's GAIA custom commands -> the command here for the same setting: left and right
         * battery, firmware version, restore, LED get / set, in-ear detection get / set, game mode get / set.
         */
        private val GAIA = mapOf(
            0x0301 to 0x0306, 0x0302 to 0x0307, 0x0303 to 0x0309, 0x0204 to 0x0305, 0x030A to 0x030A, 0x020A to 0x030B,
            0x030C to 0x030C, 0x020C to 0x030D, 0x030E to 0x030E, 0x020E to 0x030F,
        )
        /** Gesture -> function: single taps play/pause, double taps next track / ANC, long presses volume. */
        private val KEYS = byteArrayOf(1, 3, 2, 3, 3, 6, 4, 7, 7, 2, 8, 1)
        /** Set command -> the query command whose answer it changes. */
        private val SETS = mapOf(
            0x030D to 0x030C, 0x030B to 0x030A, 0x030F to 0x030E, 0x0313 to 0x0312, 0x0311 to 0x0310,
            0x0320 to 0x0319, 0x0322 to 0x0321, 0x0330 to 0x0329, 0x0328 to 0x0327, 0x0325 to 0x0324,
            0x0315 to 0x0314, 0x0347 to 0x0346, 0x0332 to 0x0331, 0x0334 to 0x0335, 0x0336 to 0x0337,
            0x0339 to 0x0338, 0x033D to 0x033C, 0x033A to 0x034A, 0x033B to 0x034B, 0x0349 to 0x0348,
            0x034D to 0x034C, 0x034F to 0x034E, 0x033E to 0x0350, 0x0341 to 0x0340, 0x0356 to 0x0355,
            0x0358 to 0x0357, 0x0365 to 0x0364, 0x0368 to 0x0367,
        )
    }
}
