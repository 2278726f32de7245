/*
 * Converts a Retrofit response body into an object of the requested type by reading it once as
 * text, possibly decrypting it, and decoding the result with the kotlinx.serialization serializer
 * looked up for type.
 */
package com.prirolin.peats.v2.core.network.retrofit

import com.prirolin.peats.v2.core.network.utils.AesUtil
import java.lang.reflect.Type
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import retrofit2.Converter

class SmartSerializableConverter(
    private val json: Json,
    private val type: Type
) : Converter<ResponseBody, Any> {

    override fun convert(value: ResponseBody): Any {
        // string() reads and closes the whole body, so it can be consumed only once.
        val raw = value.string()
        // Text that looks like Base64 is sent to AesUtil.decrypt; if decryption fails, the raw
        // text is used.
        val body = if (isBase64(raw)) {
            try {
                AesUtil.decrypt(raw)
            } catch (e: Exception) {
                raw
            }
        } else raw

        return try {
            // serializer(type) throws for a type with no serializer; that error is also wrapped
            // below.
            json.decodeFromString(
                deserializer = serializer(type), // 直接使用 type
                string = body
            )
        } catch (e: Exception) {
            // The message includes the full body text after any decryption.
            throw RuntimeException("Failed to parse JSON: $body", e)
        }
    }

    private fun isBase64(str: String): Boolean {
        // The length must be a non-zero multiple of 4: "QUJD" passes, and "{}" fails here.
        if (str.isEmpty() || str.length % 4 != 0) return false
        if (!str.matches(Regex("^[A-Za-z0-9+/]*={0,2}$"))) return false
        if (str.trimStart().startsWith("{") || str.trimStart().startsWith("[")) return false

        val equalsCount = str.count { it == '=' }
        if (equalsCount > 2) return false
        if (equalsCount > 0 && !str.endsWith("=")) return false

        return true
    }
}
