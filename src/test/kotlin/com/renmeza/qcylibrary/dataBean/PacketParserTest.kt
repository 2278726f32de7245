/*
 * Pins down the framing of earbud settings packets. A frame starts with 0xff and a byte that
 * counts the bytes after it, followed by commands, each written as an id, a value length and the
 * value. parseDataBeans turns a frame into one bean per command, buildPacket does the reverse, and
 * the bean classes read battery and key-value payloads. The cases cover a wrong length byte, a
 * truncated command, a too-short frame and null.
 */
package com.renmeza.qcylibrary.dataBean

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PacketParserTest {
    @Test
    fun frameWhoseLengthByteDisagreesIsDropped() {
        // The length byte says 5 but only 3 bytes follow, so the whole frame yields nothing.
        assertTrue(PacketParser.parseDataBeans(byteArrayOf(0xff.toByte(), 5, 0x07, 1, 3)).isEmpty())
    }

    @Test
    fun earbudSettingsReplyIsParsedIntoEachCommandsValue() {
        // noise mode ANC (0x63), sleep mode on, LDAC on, multipoint off
        val reply = byteArrayOf(0xff.toByte(), 12, 0x0c, 1, 0x63, 0x10, 1, 1, 0x23, 1, 1, 0x24, 1, 0)

        // The length byte is 12, the number of bytes after it: four commands of 3 bytes each.
        val beans = PacketParser.parseDataBeans(reply)

        assertEquals(4, beans.size)
        assertEquals(0x63, (beans[0] as NoiseDataBean).noiseMode)
        assertTrue((beans[1] as AlarmSwitchBean).isEnabled)
        val ldac = beans[2] as IndexedFlagBean
        // The index is the command id: 0x23 is 35 and 0x24 is 36.
        assertEquals(35, ldac.index)
        assertTrue(ldac.isFlag)
        val multipoint = beans[3] as IndexedFlagBean
        assertEquals(36, multipoint.index)
        assertFalse(multipoint.isFlag)
    }

    @Test
    fun commandsBeforeATruncatedOneAreKeptAndShortFramesGiveNothing() {
        // sleep mode 2 (off), then LDAC declaring 3 bytes where only 1 is left
        val beans = PacketParser.parseDataBeans(byteArrayOf(0xff.toByte(), 6, 0x10, 1, 2, 0x23, 3, 1))
        // The length byte of 6 matches, so the frame is accepted. Only the second command's
        // declared length runs past the end, and only that command is dropped.
        assertFalse((beans.single() as AlarmSwitchBean).isEnabled)

        // One byte after the length leaves no room for a command's length byte.
        assertTrue(PacketParser.parseDataBeans(byteArrayOf(0xff.toByte(), 1, 0x10)).isEmpty())
        assertTrue(PacketParser.parseDataBeans(null).isEmpty())
    }

    @Test
    fun setCommandsAreFramedAsTheDeviceExpects() {
        // Each command takes 3 bytes, so the built length byte is 6. false is written as 2, as
        // with sleep mode off above.
        assertArrayEquals(
            byteArrayOf(0xff.toByte(), 6, 0x0c, 1, 0xa5.toByte(), 0x10, 1, 2),
            PacketParser.buildPacket(NoiseDataBean.getNoiseModeCMD(0xa5.toByte()), AlarmSwitchBean.buildSetCommand(false)),
        )
        // The request command has id 0xfe and carries the wanted id as its single byte: 36 is
        // 0x24.
        assertArrayEquals(byteArrayOf(0xff.toByte(), 3, 0xfe.toByte(), 1, 0x24), PacketParser.buildPacket(DataBean.getRequestDataCMD(36)))
    }

    @Test
    fun batteryReportGivesEachSlotsLevelAndChargingFlag() {
        // left 5% charging, right 80%, case 100%
        val battery = SlotStatusBean(byteArrayOf(0x85.toByte(), 0x50, 0x64))
        // The low seven bits hold the level and the top bit is the charging flag: 0x85 is 0x80
        // plus 5.
        assertEquals(listOf(5, 80, 100), (0..2).map { battery.getLevel(it) })
        assertEquals(listOf(true, false, false), (0..2).map { battery.isFlag(it) })

        val short = SlotStatusBean(byteArrayOf(0x50, 0x64))
        // A report shorter than three bytes gives level 0 for every slot instead of failing.
        assertEquals(listOf(0, 0, 0), (0..2).map { short.getLevel(it) })
    }

    @Test
    fun buttonFunctionReplyIsReadAsKeyValuePairs() {
        // key 1 -> play/pause, key 4 -> volume up; a trailing odd byte is ignored
        val functions = KeyValueDataBean(byteArrayOf(1, 1, 4, 5, 9)).values
        // Keys come back as strings and values as ints; encode below writes each pair back as two
        // bytes.
        assertEquals(mapOf("1" to 1, "4" to 5), functions)

        assertArrayEquals(byteArrayOf(3, 11), KeyValueDataBean.encode(hashMapOf("3" to 11)))
    }
}
