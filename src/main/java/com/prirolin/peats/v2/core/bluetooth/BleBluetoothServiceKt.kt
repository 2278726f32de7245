/*
 * Formats raw address bytes as colon-separated uppercase hex.
 */
package com.prirolin.peats.v2.core.bluetooth

internal fun ByteArray.toAddressHex(): String {
    // A negative byte prints as its unsigned value, so [0x0A, -1] gives "0A:FF".
    return joinToString(separator = ":") { byte ->
        "%02x".format(byte).uppercase()
    }
}
