/*
 * Holds the shared Json configuration for network payloads and two deprecated helpers that pair it
 * with AesUtil. One decrypts its input before parsing when that input decrypts cleanly, and the
 * other serializes and optionally encrypts.
 */
package com.prirolin.peats.v2.core.network.utils

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

private val networkJson = Json {
    isLenient = true //允许非标准json格式的解析
    ignoreUnknownKeys = true //服务器多出的字段不解析
}

/**
 * This accessor has to be public because the public inline functions below cannot reference the
 * private networkJson.
 */
fun getNetworkJson(): Json {
    return networkJson
}

@Deprecated(
    message = "Deprecated, use raw entry instead.",
    replaceWith = ReplaceWith("data")
)
inline fun <reified T> json2ObjectWrapper(data: String): T {
    // 是否有加密
    val json = if (AesUtil.isAesEncryptedData(data)) {
        AesUtil.decrypt(data)
    } else {
        data
    }
    return getNetworkJson().decodeFromString<T>(json)
}

@Deprecated(
    message = "Deprecated, use obj2JsonWithEncrypt instead.",
    replaceWith = ReplaceWith("obj")
)
inline fun <reified T : Any> obj2Json(obj: T, encrypt: Boolean = false): String {
    val objStr = getNetworkJson().encodeToString(obj)

    return if (encrypt) {
        AesUtil.encrypt(objStr)
    } else {
        objStr
    }
}


fun main() {
    val user = User("Alex Sample", 2281)
    println("TEST:" + getNetworkJson().encodeToString(user))
}

/**
 * Sample payload for main() above.
 */
@Serializable
data class User(val name: String, val age: Int)
