/*
 * Builds request signatures. Business parameters plus timestamp, appId and an optional uri are
 * sorted by key, joined as key=value pairs with "&", suffixed with the secret and hashed with
 * SHA-256 into hex.
 */
package com.prirolin.peats.v2.core.network.utils

import timber.log.Timber
import java.security.MessageDigest

/**
 * 签名工具类
 */
object SignUtils {

    private const val API_SECRET = "API_SECRET_PLACEHOLDER"

    // 定义静态常量存储 Key
    const val HEADER_SIGN = "X-Signature"
    const val HEADER_TIMESTAMP = "X-Timestamp"
    const val DEBUG_HEADER_SIGN_STR = "X-SignatureRaw"
    const val HEADER_APP_ID = "appId"

    /**
     * 生成 SHA-256 签名
     * @param params 业务参数 (String, Int, Float, Double, Boolean)
     * @param timestamp 当前时间戳
     * @param appId 当前应用ID
     * @param uri 当前请求的 URI
     */
    fun generateSignature(
        params: Map<String, Any?>,
        timestamp: String,
        appId: String,
        uri: String?,
    ): Pair<String, String> {
        return try {
            // 使用 TreeMap 以保持参数名按字母顺序排序
            val sortedMap = sortedMapOf<String, String>()

            params.forEach { (key, value) ->
                sortedMap[key] = safeToString(value)
            }

            // 系统参数
            sortedMap["timestamp"] = timestamp
            // System keys are written after the business parameters, so a business key named
            // timestamp, appId or uri is overwritten.
            sortedMap["appId"] = appId
            uri?.let {
                sortedMap["uri"] = it
            }
            // 构造待签字符串
            val signString = sortedMap.entries.joinToString("&") { "${it.key}=${it.value}" } +
                "&secret=$API_SECRET"

            // SHA-256
            val digest = MessageDigest.getInstance("SHA-256")
            // Example: params {b=2, a=true}, timestamp "100", appId "x" and no uri hash
            // "a=true&appId=x&b=2&timestamp=100&secret=" plus the secret. Keys sort
            // case-sensitively and values are not URL-encoded.
            val hash = digest.digest(signString.toByteArray(Charsets.UTF_8))
            // Returns the 64-char lowercase hex digest first and the exact hashed string second.
            bytesToHex(hash) to signString
        } catch (e: Exception) {
            Timber.e(e, "Failed to generate signature")
            return ("error_generating_signature" to "Failed to generate signature!!")
        }
    }

    /**
     * %02x adds 256 to a negative byte, so -1 becomes "ff".
     */
    private fun bytesToHex(bytes: ByteArray): String =
        bytes.joinToString("") { "%02x".format(it) }

    /**
     * 安全转换：不使用反射，只处理常见安全类型
     */
    fun safeToString(value: Any?): String {
        return when (value) {
            // A null value and an empty string produce the same signed text.
            null -> ""
            is String -> value
            is Number, is Boolean -> value.toString()
            else -> {
                // 最后兜底：只尝试 toString()，不做反射防止崩溃
                try {
                    value.toString()
                } catch (_: Exception) {
                    ""
                }
            }
        }
    }


}
