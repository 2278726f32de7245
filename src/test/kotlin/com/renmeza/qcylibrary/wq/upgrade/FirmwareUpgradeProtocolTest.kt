/*
 * Checks how FirmwareUpgradeProtocol wraps a firmware block into one frame, cuts it into chunks
 * for sending and tracks it by sequence number until it is acknowledged. The tracking maps are
 * reached through the class, not the instance, so every protocol object shares them.
 */
package com.renmeza.qcylibrary.wq.upgrade

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.renmeza.qcylibrary.wq.firmware.ByteUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.zip.CRC32

@RunWith(AndroidJUnit4::class)
class FirmwareUpgradeProtocolTest {

    @Test
    fun firmwareBlockIsFramedWithLengthSnOffsetAndCrcThenCutInto550ByteChunks() {
        val protocol = FirmwareUpgradeProtocol()
        val update = ByteArray(600) { it.toByte() }
        // 600 data bytes give a 614-byte frame: 2 header, 2 length, 1 sequence number, 4 offset,
        // 600 data, 4 CRC and 1 trailer byte, cut into chunks of 550 and 64.
        val chunks = protocol.buildPackagedCommand(update)

        assertEquals(listOf(550, 64), chunks.map { it.size })
        val frame = ByteUtils.concat(chunks[0], chunks[1])
        assertArrayEquals(byteArrayOf(0xC0.toByte(), 0xE5.toByte()), frame.copyOfRange(0, 2))
        // length = 5 + 4-byte offset + data, big-endian
        assertEquals(609, ByteUtils.readUint16At(frame, 2, false))
        assertArrayEquals(update, frame.copyOfRange(9, 609))
        // The CRC32 covers the data bytes only, not the header, length or offset.
        val crc = CRC32().apply { update(update) }.value
        assertEquals(crc, ByteUtils.readUint32At(frame, 609, false))
        assertEquals(0x33.toByte(), frame[613])
        // the whole frame waits under its sequence number until the device acknowledges it
        val sn = frame[4]
        assertArrayEquals(frame, FirmwareUpgradeProtocol.sentCommands[sn])
        // Acknowledging the sequence number removes the frame from pendingPackets.
        FirmwareUpgradeProtocol.confirmOpCodeSn(sn)
        assertEquals(null, FirmwareUpgradeProtocol.pendingPackets[sn])
    }
}
