/*
 * Formats hex strings as space-separated uppercase byte pairs.
 */
package org.beldetec.android.wuqibluetooth.utils

import java.util.Locale

object ProtocolUtil {
    /**
     * Appends the separator after every two characters, then drops the last one: "0A1B2C" becomes
     * "0A 1B 2C".
     */
    fun insertSpace(input: String?, splitCharacter: String = " "): String =
        input?.takeIf { it.isNotEmpty() }?.replace("(.{2})".toRegex(), "$1$splitCharacter")
            ?.substringBeforeLast(splitCharacter) ?: input.orEmpty()

    fun byteFormatString(payload: ByteArray, littleEndian: Boolean = false): String {
        return insertSpace(ByteUtil.bytesToHexString(payload, littleEndian)).uppercase(Locale.ROOT)
    }
}
