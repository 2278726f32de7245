package com.renmeza.qcylibrary.dataBean

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PacketParserTest {
    @Test
    fun noiseLevelCommandIsFramedAndParsedBack() {
        val frame = PacketParser.buildPacket(NoiseDataBean.getNoiseCMD(3))
        assertArrayEquals(byteArrayOf(0xff.toByte(), 3, 0x07, 1, 3), frame)

        val beans = PacketParser.parseDataBeans(frame)
        assertEquals(3, (beans.single() as NoiseDataBean).noiseLevel)
    }

    @Test
    fun frameWhoseLengthByteDisagreesIsDropped() {
        assertTrue(PacketParser.parseDataBeans(byteArrayOf(0xff.toByte(), 5, 0x07, 1, 3)).isEmpty())
    }
}
