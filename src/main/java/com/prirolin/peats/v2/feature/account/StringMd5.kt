package com.prirolin.peats.v2.feature.account

import java.security.MessageDigest

/** MD5 of this string as upper-case hex, the form the account API takes passwords in. */
internal fun String.getMd5(): String {
    val bytes = MessageDigest.getInstance("MD5").digest(toByteArray())
    // Each byte becomes two hex digits, so the 16-byte digest gives 32 upper-case characters.
    return bytes.joinToString("") { "%02x".format(it) }.uppercase()
}
