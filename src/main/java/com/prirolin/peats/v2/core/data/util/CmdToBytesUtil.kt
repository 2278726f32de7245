/*
 * Splits a command's low 16 bits into two big-endian bytes, e.g. 0x1234 gives 0x12, 0x34.
 */
package com.prirolin.peats.v2.core.data.util

fun cmdToBytes(cmd: Int): ByteArray {
    val bytes = ByteArray(2)
    bytes[0] = (cmd shr 8).toByte()
    bytes[1] = (cmd and 0xff).toByte()
    return bytes
}
