/*
 * Builds the byte payload for one EQ band: a size header of one or two bytes, then master gain,
 * frequency, gain and Q as two-byte big-endian values. Each float is truncated to Int and
 * formatted as hex. hexToByteArray turns that text into bytes, and only the last two bytes are
 * kept.
 */
package com.qualcomm.qti.gaiaclient.core.utils

/**
 * 封装EQ数据
 * content:
 * isOldPact：是否是旧格式，旧格式下gainSize小于0x10时gainSize和count+1合并为一个字节
 * gainSize：总的调整参数个数
 * count：增益个数，写入的值为count+1
 * masterGain: master gain增益值
 * freqs: 分段中心频率
 * gain: 增益值
 * q:q值
 * 注意：每个数值占两个字节，高字节在前，低字节在后
 */
fun putEQData(
    isOldPact: Boolean,
    gainSize: Int,
    count: Int,
    masterGain: Float,
    freqs: Float,
    gain: Float,
    q: Float
): ByteArray {
    val array = ArrayList<Byte>()
    // Old packed form puts the low nibble of gainSize in the high nibble and the low nibble of
    // count+1 below it. For example, gainSize 3 and count 4 give 0x35.
    val gain_eq_size_old: Byte =
        (gainSize and 0xf shl 4 or (count + 1 and 0xf)).toByte()
    val gain_size: Byte = (gainSize and 0xff).toByte()
    val eq_size: Byte = (count + 1 and 0xff).toByte()
    if (gainSize < 0x10 && isOldPact) {
        array.add(gain_eq_size_old)
    } else {
        array.add(gain_size)
        array.add(eq_size)
    }
    // %04x pads to at least four digits. A negative value prints as eight digits in two's
    // complement, so keeping the last two bytes keeps the low 16 bits; for example, -3 gives
    // fffffffd, which becomes bytes FF FD.
    val masterGainByte = hexToByteArray(String.format("%04x", masterGain.toInt()))
    val freqsByte = hexToByteArray(String.format("%04x", freqs.toInt()))
    val gainByte = hexToByteArray(String.format("%04x", gain.toInt()))
    val qByte = hexToByteArray(String.format("%04x", q.toInt()))

    array.add(masterGainByte[masterGainByte.size - 2])
    array.add(masterGainByte[masterGainByte.size - 1])
    array.add(freqsByte[freqsByte.size - 2])
    array.add(freqsByte[freqsByte.size - 1])
    array.add(gainByte[gainByte.size - 2])
    array.add(gainByte[gainByte.size - 1])
    array.add(qByte[qByte.size - 2])
    array.add(qByte[qByte.size - 1])

    val arrayByte = ByteArray(array.size)
    for (i in array.indices) {
        arrayByte[i] = array[i]
    }
    return arrayByte
}

private fun hexToByteArray(inHex: String): ByteArray {
    var inHex = inHex
    val hexlen = inHex.length
    val result: ByteArray
    // An odd-length string gets a leading '0'. The loop still stops at the original length, which
    // for odd input covers the same number of pairs.
    if (hexlen % 2 == 1) {
        //奇数
        val len = hexlen + 1
        result = ByteArray(len / 2)
        inHex = "0$inHex"
    } else {
        result = ByteArray(hexlen / 2)
    }
    var j = 0
    var i = 0
    while (i < hexlen) {
        val num = "0x" + inHex.subSequence(i, i + 2)
        // Integer.decode parses the pair as hex, and toByte wraps values above 127; for example,
        // "0xff" gives 255, which becomes -1.
        result[j] = Integer.decode(num).toByte()
        j++
        i += 2
    }
    return result
}
