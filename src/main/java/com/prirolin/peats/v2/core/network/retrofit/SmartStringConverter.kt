/*
 * Returns a response body as a String, Base64-decoding it as UTF-8 when it passes a length and
 * alphabet check, and returning the text unchanged otherwise.
 */
package com.prirolin.peats.v2.core.network.retrofit

import android.util.Base64
import okhttp3.ResponseBody
import retrofit2.Converter

class SmartStringConverter : Converter<ResponseBody, String> {

    override fun convert(value: ResponseBody): String {
        val raw = value.string()

        // 尝试判断是否是 Base64 编码（常见于加解密返回或特殊结构）
        return try {
            if (isBase64(raw)) {
                // DEFAULT accepts the standard alphabet with padding; "aGk=" decodes to "hi".
                val decoded = Base64.decode(raw, Base64.DEFAULT)
                String(decoded, Charsets.UTF_8)
            } else {
                raw
            }
        } catch (e: Exception) {
            // 解码失败或者判断失败时，返回原始内容
            raw
        }
    }

    private fun isBase64(str: String): Boolean {
        // Base64 字符串长度必须是 4 的倍数，且只包含 A-Z, a-z, 0-9, +, /, =
        if (str.isEmpty() || str.length % 4 != 0) return false
        val regex = Regex("^[A-Za-z0-9+/]*={0,2}$")
        return str.matches(regex)
    }
}
