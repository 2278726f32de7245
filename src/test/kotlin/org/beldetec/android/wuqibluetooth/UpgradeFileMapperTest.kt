package org.beldetec.android.wuqibluetooth

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.util.zip.CRC32
import org.beldetec.android.wuqibluetooth.upgrade.OTAProtocolInquireAndAnalyze
import org.beldetec.android.wuqibluetooth.upgrade.mapper.UpgradeFileMapper
import org.beldetec.android.wuqibluetooth.utils.CommonFuns
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The WuQi upgrade's own parsing and framing: a device-information reply read by UpgradeFileMapper,
 * and the first firmware block cut from the upgrade file with its CRC-32 appended.
 */
@RunWith(AndroidJUnit4::class)
class UpgradeFileMapperTest {
    /**
     * Byte i is 7i + 3, so the slice at offset 8 starts with 59 and any shift in the slice shows
     * in the comparison.
     */
    private val firmware = File.createTempFile("wq-fw", ".bin").apply { writeBytes(ByteArray(64) { (it * 7 + 3).toByte() }) }
    private val mapper = UpgradeFileMapper(firmware.path)

    @After
    fun clear() {
        // The mapper is cancelled before its file is deleted.
        mapper.cancel()
        firmware.delete()
    }

    @Test
    fun crc32OfTheCheckString() {
        val check = "123456789".toByteArray()
        // 0xCBF43926 is the standard CRC-32 check value for "123456789". false gives it
        // big-endian, true gives it little-endian.
        assertArrayEquals(byteArrayOf(0xCB.toByte(), 0xF4.toByte(), 0x39, 0x26), CommonFuns.ffGetCrc32ByteArray(check, false))
        assertArrayEquals(byteArrayOf(0x26, 0x39, 0xF4.toByte(), 0xCB.toByte()), CommonFuns.ffGetCrc32ByteArray(check, true))
    }

    @Test
    fun deviceInformationReplyGivesVersionsBatteryAndSides() {
        // The query is recorded under its SN (0), so the reply carrying SN 0 is accepted.
        mapper.inquireAndAnalyze.attachDeviceInformation()
        // Each item's first byte counts its type byte plus its value: 5 for a 4-byte value, 3 for
        // 2 bytes, 2 for 1 byte.
        val items = byteArrayOf(
            5, 0x00, 0x00, 0x01, 0x00, 0x02, // versions 1 and 2
            5, 0x01, 0x12, 0x34, 0x56, 0x78, // vid, pid
            3, 0x02, 80, 60,                 // battery left, right
            2, 0x03, 0x01,                   // TWS connected
            2, 0x04, 0x01,                   // left online
            2, 0x05, 0x00,                   // not dual
        )
        val payload = byteArrayOf(0x00, 0x00) + items // log type, SN
        // The items take 25 bytes and the payload 27; the length fits in the last byte of the
        // 4-byte header.
        val reply = byteArrayOf(0, 0, 0, payload.size.toByte()) + payload

        val info = mapper.tranDeviceInformationResponse(reply)!!

        assertEquals(300, info[0])
        assertArrayEquals(arrayOf("1", "2"), info[1] as Array<*>)
        assertArrayEquals(arrayOf(80, 60), info[2] as Array<*>)
        // vid and pid come back as hex digits: bytes 0x12 0x34 give "1234".
        assertEquals(listOf(true, true, false, "1234", "5678"), info.drop(3))
        // The recorded query is removed once its reply is matched.
        assertEquals(true, OTAProtocolInquireAndAnalyze.sentDataFramesHashMap.isEmpty())
    }

    @Test
    fun firstBlockIsTheFileSliceWithItsLengthSnAndCrc() {
        val offset = 8
        val length = 20
        // The offset is 4 bytes big-endian and the length 2 bytes, so 8 and 20 each sit in the
        // last byte.
        mapper.inquireAndAnalyze.firstOffsetAddress = byteArrayOf(0, 0, 0, offset.toByte())
        byteArrayOf(0, length.toByte()).copyInto(mapper.inquireAndAnalyze.firstDataLength)

        val frame = mapper.attachFirstSendFirmwareUpdateBlock()

        val slice = firmware.readBytes().copyOfRange(offset, offset + length)
        val crc = CRC32().apply { update(slice) }.value
        // length (big-endian, data + CRC + SN), the SN of this command, the slice, then its CRC-32
        assertArrayEquals(byteArrayOf(0, (length + 4 + 1).toByte()), frame.copyOfRange(0, 2))
        assertEquals(1.toByte(), frame[2])
        assertArrayEquals(slice, frame.copyOfRange(3, 3 + length))
        // The trailing 4 bytes are read as a big-endian CRC.
        assertEquals(crc, frame.copyOfRange(3 + length, frame.size).fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) })
    }
}
