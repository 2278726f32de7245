/*
 * Formats hex text for display by inserting a separator after every two characters.
 */
package com.renmeza.qcylibrary.wq.firmware

import kotlin.text.Regex

object HexFormatter {
    /**
     * 将字符串按每两位插入分隔符
     * @param inputStr 输入字符串
     * @param splitCharacter 分隔符，默认为空格
     * @return 处理后的字符串
     */
    fun insertSeparator(inputStr: String?, splitCharacter: String = " "): String {
        if (inputStr.isNullOrEmpty()) return inputStr ?: ""

        // For example, "a1b2" becomes "a1 b2 " after the replace, and substringBeforeLast removes
        // that trailing separator.
        return inputStr
            .replace(Regex("(.{2})"), "$1$splitCharacter")
            .substringBeforeLast(splitCharacter)
    }

    /**
     * 将字节数组转换为大写十六进制字符串，每两个字符(每个字节)之间有一个空格
     */
    fun toHexString(payload: ByteArray, isFormat: Boolean = false): String {
        return insertSeparator(ByteUtils.toHexString(payload, isFormat)).uppercase()
    }
}
