package org.beldetec.android.wuqibluetooth.utils

import java.util.zip.CRC32

object CommonFuns {
    /**
     * The CRC-32 of data as 4 bytes, e.g. "123456789" gives CB F4 39 26 (little-endian: 26 39 F4 CB).
     */
    fun ffGetCrc32ByteArray(data: ByteArray, isLittleEndian: Boolean): ByteArray {
        val crc32 = CRC32()
        crc32.update(data)
        val value = crc32.value
        // The CRC sits in the low 32 bits of a long whose upper bits are always zero, so four
        // bytes hold all of it.
        return ByteArray(4) { i ->
            val shift = if (isLittleEndian) 8 * i else 8 * (3 - i)
            (value shr shift).toByte()
        }
    }
}
