/*
 * Wraps UTF-8 form encoding and decoding, and splits query strings into a key-value map.
 */
package com.prirolin.peats.v2.core.network.utils

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object UrlUtils {

    /**
     * URL 编码
     */
    fun encode(value: String): String =
        URLEncoder.encode(value, StandardCharsets.UTF_8.name())

    /**
     * URL 解码
     */
    fun decode(value: String): String =
        URLDecoder.decode(value, StandardCharsets.UTF_8.name())

    /**
     * 将 query string 转为 Map
     * 例如：abc=123&def=456
     */
    fun parseQueryString(query: String): Map<String, String> {
        if (query.isEmpty()) return emptyMap()

        // Segments without '=' are dropped, and "a=b=c" yields a mapped to "b=c". A repeated key
        // keeps its last value. Decode turns "+" into a space and throws on a malformed % escape.
        return query.split("&")
            .filter { it.contains("=") }
            .associate {
                val parts = it.split("=", limit = 2)
                val key = decode(parts[0])
                val value = if (parts.size > 1) decode(parts[1]) else ""
                key to value
            }
    }


}
