/*
 * Frames commands into byte packets, splits received packets back into fields, and converts
 * between Int, hex text and byte arrays. Both builders emit an eight-byte header (FF 04 00,
 * payload length, two protocol bytes, two command bytes) followed by the payload. parseDataPacket
 * reads those same offsets, so the layouts must change together. Multi-byte numbers are big-endian
 * by default, and the hex and Int helpers chain into each other.
 */
package com.prirolin.peats.v2.core.bluetooth.utils

import com.prirolin.peats.v2.core.bluetooth.model.BtDataPacket
import timber.log.Timber

/**
 * 返回一个完整的数据包
 */
fun buildDataPacket(featureCmd: Int, payload: ByteArray? = null): ByteArray {
    // Traced for 0x0306 with payload [01], the result is FF 04 00 01 00 0A 03 06 01; with no
    // payload the length byte is 00 and nothing follows 03 06. The length byte keeps only the low
    // 8 bits of the payload size.
    return byteArrayOf((0xFF.toByte())) +
            byteArrayOf(0x04) +
            byteArrayOf(0x00) +
            byteArrayOf((if (payload != null) payload.size.toByte() else 0x00)) +
            (if (featureCmd == 0x0E01 || featureCmd == 0x0E02) {
                byteArrayOf(0x00, 0x1D)
            } else {
                byteArrayOf(0x00, 0x0A)
            }) +
            byteArrayOf(((featureCmd shr 8) and 0xFF).toByte()) +
            byteArrayOf((featureCmd and 0xFF).toByte()) +
            (payload ?: byteArrayOf())
}

/**
 * 返回一个完整的数据包
 */
fun buildDataPacket(featureCmd: ByteArray, payload: ByteArray? = null): ByteArray {
    // Same layout as the Int overload, but the command bytes are appended as given and the
    // protocol bytes are always 00 0A.
    return byteArrayOf((0xFF.toByte())) +
            byteArrayOf(0x04) +
            byteArrayOf(0x00) +
            byteArrayOf((if (payload != null) payload.size.toByte() else 0x00)) +
            byteArrayOf(0x00, 0x0A) +
            featureCmd +
            (payload ?: byteArrayOf())
}

/**
 * 解析数据包
 */
fun parseDataPacket(dataPacket: ByteArray): BtDataPacket {
    // Needs at least eight bytes, since shorter input throws on indexing. Everything after offset
    // 7 becomes the payload, whatever the length byte says.
    val header = dataPacket[0]
    val deviceId = dataPacket[1]
    val packetTag = dataPacket[2]
    val dataLen = dataPacket[3]

    val protocolHeader = dataPacket.sliceArray(4..5).byteArrayToInt()
    val featureCmd = dataPacket.sliceArray(6..7).byteArrayToInt()
    val payload = dataPacket.sliceArray(8..<dataPacket.size)

    Timber.v("数据包解析: cmd=0x${featureCmd.to2ByteArray().toHexString(HexFormat.UpperCase)}, payload=${payload.toHexString(HexFormat.UpperCase)}")

    // Each single byte is masked with 0xFF so values above 0x7F come out as 128–255 instead of
    // negative.
    return BtDataPacket(
        sof = header.toInt() and 0xFF,
        version = deviceId.toInt() and 0xFF,
        flags = packetTag.toInt() and 0xFF,
        length = dataLen.toInt() and 0xFF,
        vendorId = protocolHeader,
        command = featureCmd,
        payload = payload.toList()
    )
}


// Int 转 Byte 数组
fun Int.to2ByteArray(bigEndian: Boolean = true): ByteArray {
    // Values outside 0..0xFFFF throw IllegalArgumentException instead of being truncated.
    require(this in 0..0xFFFF) { "数值超出 16 位范围: $this" }
    val high = ((this shr 8) and 0xFF).toByte() // 高位字节（0xA160 -> 0xA1）
    val low = (this and 0xFF).toByte()          // 低位字节（0xA160 -> 0x60）
    return if (bigEndian) byteArrayOf(high, low) else byteArrayOf(low, high)
}

fun Int.to4ByteArray(bigEndian: Boolean = true): ByteArray {
    // toByte keeps the low 8 bits, so the shifts need no mask; for example, 0xA160 gives 00 00 A1
    // 60 big-endian and 60 A1 00 00 little-endian.
    return ByteArray(4).apply {
        if (bigEndian) {
            this[0] = (this@to4ByteArray shr 24).toByte() // 高位字节（0xA160 -> 0x00）
            this[1] = (this@to4ByteArray shr 16).toByte() // 0x00
            this[2] = (this@to4ByteArray shr 8).toByte()  // 0xA1
            this[3] = (this@to4ByteArray and 0xFF).toByte() // 0x60
        } else {
            // 小端序
            this[3] = (this@to4ByteArray shr 24).toByte() // 高位字节
            this[2] = (this@to4ByteArray shr 16).toByte()
            this[1] = (this@to4ByteArray shr 8).toByte()
            this[0] = (this@to4ByteArray and 0xFF).toByte() // 低位给最低地址
        }
    }
}

// 拼接多个 ByteArray
fun mergeBytes(vararg elements: Any): ByteArray {
    // Accepts only Byte and ByteArray arguments, kept in order; any other type throws
    // IllegalArgumentException.
    return elements.flatMap { element ->
        when (element) {
            is Byte -> listOf(element)          // 直接处理 Byte
            is ByteArray -> element.toList()    // ByteArray 转 List
            else -> throw IllegalArgumentException("不支持的类型: ${element::class.java.simpleName}")
        }
    }.toByteArray()
}

// ByteArray 转 Hex
fun ByteArray.byteArrayToHex(
    needFormat: Boolean = false
): String {
    return if (needFormat) {
        // Formatted output for [01, 0A] is "(size=2) 0x01 0A", with the 0x prefix appearing once,
        // not per byte.
        joinToString(separator = " ", prefix = "(size=$size) 0x") {
            String.format("%02x", it).uppercase()
        }
    } else {
        joinToString(separator = "") { String.format("%02x", it).uppercase() }
    }
}

// Hex 转 ByteArray
fun String.hexToByteArray(): ByteArray {
    // Spaces and lowercase "0x" are removed before the even-length check, so "0x01 0A" becomes
    // [01, 0A]; a non-hex character throws from toInt(16).
    val cleanedHex = this.replace(" ", "").replace("0x", "").uppercase()

    require(cleanedHex.length % 2 == 0) { "Hex 字符串长度必须为偶数" }
    return cleanedHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

// Int 转 ByteArray
fun Int.intToByteArray(byteCount: Int): ByteArray {
    require(byteCount in 1..4) { "byteCount must be between 1 and 4" }
    val byteArray = ByteArray(byteCount)
    for (i in 0 until byteCount) {
        // The least significant byte goes last, and bits beyond byteCount bytes are dropped; for
        // example, 777 = 0x0309 with 2 bytes gives [3, 9].
        byteArray[byteCount - 1 - i] = (this shr (i * 8)).toByte() // 将每个字节提取出来
    }
    return byteArray
}

// ByteArray 转 Int
fun ByteArray.byteArrayToInt(): Int {
    var result = 0
    for (i in this.indices) {
        // Each step shifts the result left one byte, so only the last four bytes survive in an
        // Int, and an empty array gives 0.
        result = (result shl 8) or (this[i].toInt() and 0xFF) // 将每个字节组合成 Int
    }
    return result
}

// Hex 转 Int
fun String.hexToInt(): Int {
    // For "0102030A0BFF" the six bytes fold to 0x030A0BFF = 50990079, because the first two bytes
    // are shifted out.
    val byteArray = hexToByteArray()
    return byteArray.byteArrayToInt()
}

// Int 转 Hex
fun Int.intToHex(byteCount: Int, needFormat: Boolean = false): String {
    val byteArray = this.intToByteArray(byteCount)
    return byteArray.byteArrayToHex(needFormat)
}

/**
 * Removes at most one leading 0x00, so [00, 00, 05] becomes [00, 05].
 */
fun ByteArray.removeLeadingZeroPrefix(): ByteArray {
    if (this.isEmpty()) return this
    // 如果第一个元素是 0x00，移除它并转换回 ByteArray
    return if (this.firstOrNull() == 0x00.toByte()) {
        this.drop(1).toByteArray()
    } else {
        // 否则返回原数组
        this
    }
}

/**
 * Prints sample outputs; for example, 777.intToHex(2, true) prints "(size=2) 0x03 09".
 */
fun main() {
    val cnp = byteArrayOf(0x01)
    val cmpData = buildDataPacket(0x0306)
    val cmdData = buildDataPacket(0x0306, cnp)
    println(cmpData.toHexString())
    println(cmdData.toHexString())

    // ByteArray 转 Hex 示例
    val byteArray = byteArrayOf(0x01, 0x02, 0x03, 0x0A, 0x0B, 0xFF.toByte())
    val hexString = byteArray.byteArrayToHex()
    println("ByteArray 转 Hex（未格式化）: $hexString")

    val formattedHexString = byteArray.byteArrayToHex(true)
    println("ByteArray 转 Hex（格式化）: $formattedHexString")

    // Hex 转 ByteArray 示例
    val hexToByteArrayResult = "0102030A0BFF".hexToByteArray()
    println("Hex 转 ByteArray: ${hexToByteArrayResult.toList()}")

    // Int 转 ByteArray 示例
    val intToByteArrayResult = 777.intToByteArray(2) // 转为 2 字节的 ByteArray
    println("Int 转 ByteArray: ${intToByteArrayResult.toList()}")

    // ByteArray 转 Int 示例
    val byteArrayToIntResult = intToByteArrayResult.byteArrayToInt()
    println("ByteArray 转 Int: $byteArrayToIntResult")

    // Hex 转 Int 示例
    val hexToIntResult = "0102030A0BFF".hexToInt()
    println("Hex 转 Int: $hexToIntResult")

    // Int 转 Hex 示例
    val intToHexResult = 777.intToHex(2, true)
    println("Int 转 Hex（格式化）: $intToHexResult")
}
