/*
 * Checks the byte helpers and the chip and version comparison used for firmware upgrades. In
 * ByteUtils the boolean sets byte order: true reads and writes the low byte first, false the high
 * byte first.
 */
package com.renmeza.qcylibrary.wq.firmware

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WqFirmwareRulesTest {

    @Test
    fun upgradeFrameFieldsAreReadAndWrittenInTheGivenByteOrder() {
        val frame = byteArrayOf(0x34, 0x12, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())
        assertEquals(0x1234, ByteUtils.readUint16At(frame, 0, true))
        assertEquals(0x3412, ByteUtils.readUint16At(frame, 0, false))
        // Four 0xFF bytes read as 4294967295, not -1, because the result is an unsigned value held
        // in a Long.
        assertEquals(4294967295L, ByteUtils.readUint32At(frame, 2, false))
        assertArrayEquals(byteArrayOf(0x34, 0x12), ByteUtils.intToBytes16(0x1234, true))
        // Lowercase, with no separators.
        assertEquals("3412ffff", ByteUtils.toHexString(frame.copyOfRange(0, 4), false))
    }

    @Test
    fun firmwareIsOfferedOnlyWhenChipsAreCompatibleAndTheVersionIsNotOlder() {
        // With the same chip, a first version below the second gives 1 and one above gives -1.
        assertEquals(1, FirmwareCompat.compareVersions("wq", "wq", 3, 4))
        assertEquals(-1, FirmwareCompat.compareVersions("wq", "wq", 5, 4))
        assertEquals(-1, FirmwareCompat.compareVersions("ota", "wq"))
        // A null first chip gives 1.
        assertEquals(1, FirmwareCompat.compareVersions(null, "ota"))
    }
}
