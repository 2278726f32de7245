/*
 * Adds signing headers to every outgoing request before it is sent on. The request's parameters
 * (GET query pairs, or a POST body parsed by content type) are passed with a timestamp, the appId
 * and the URL path to SignUtils.generateSignature, and the resulting pair becomes the X-Signature
 * and X-SignatureRaw headers. If anything in that path throws, the request is signed again with no
 * parameters, and if that also fails a fixed pair is used. Body parsing is a chain of helpers that
 * log problems and return empty or partial maps instead of throwing, so a bad body changes the
 * signature input rather than stopping the call.
 */
package com.prirolin.peats.v2.core.network.retrofit

import com.prirolin.peats.v2.core.network.utils.SignUtils
import com.prirolin.peats.v2.core.network.utils.UrlUtils
import java.net.URLEncoder
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Has no constructor arguments, so the injector can build it directly; it keeps no per-request
 * state, and each call to intercept works only on its own locals.
 */
class SignatureInterceptor @Inject constructor() : Interceptor {

    companion object {
        /**
         * Sent as the appId header and also passed into the signature, so the value the server
         * reads matches the value that was signed.
         */
        private const val appId = "com.veldavio.headset"
    }

    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * 取request的参数，并添加签名
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val uri = originalRequest.url.encodedPath

        // Taken once, before the try, so the normal and the fallback branch sign and send the same
        // timestamp.
        val timestamp = System.currentTimeMillis().toString()
        val signedRequest: Request = try {
            val builder = originalRequest.newBuilder()

            // Methods other than GET and POST, such as PUT or DELETE, are signed with an empty map
            // even when they carry a body.
            val params = when (originalRequest.method) {
                "GET" -> extractGetParams(originalRequest)
                "POST" -> extractPostParams(originalRequest)
                else -> emptyMap()
            }

            // The first value of the pair goes out as X-Signature and the second, the raw signed
            // text, as X-SignatureRaw.
            val (signature, signatureRaw) = SignUtils.generateSignature(
                params = params,
                timestamp = timestamp,
                appId = appId,
                uri = uri
            )

            Timber.v("Request: $uri")

            // OkHttp rejects header values containing non-ASCII or control characters, and
            // URL-encoding keeps the raw text ASCII; for example a space becomes "+".
            val encodedSignatureRaw = URLEncoder.encode(signatureRaw, "UTF-8")
            val newRequest: Request = builder.apply {
                // header() replaces any existing header with the same name instead of adding a
                // second one.
                header("X-Signature", signature)
                header("X-Timestamp", timestamp)
                header("appId", appId)
                header("X-SignatureRaw", encodedSignatureRaw)
            }.build()

            newRequest
        } catch (e: Exception) {
            // Any exception thrown above lands here, including one from SignUtils or from
            // header().
            Timber.e(e, "Error generating signature: ${e.message}")

            // 使用基础参数生成签名
            val (fallbackSignature, fallbackRaw) = generateFallbackSignature(timestamp, appId, uri)

            val encodedFallbackRaw = URLEncoder.encode(fallbackRaw, "UTF-8")

            // The builder starts again from originalRequest, so nothing set during the failed
            // attempt carries over.
            val fallbackRequest = originalRequest.newBuilder()
                .header("X-Timestamp", timestamp)
                .header("appId", appId)
                .header("X-Signature", fallbackSignature)
                .header("X-SignatureRaw", encodedFallbackRaw)
                .build()

            fallbackRequest
        }
        // proceed sits outside the try, so errors from later interceptors or the network reach the
        // caller and do not trigger re-signing.
        return chain.proceed(signedRequest)
    }

    private fun generateFallbackSignature(
        timestamp: String,
        appId: String,
        uri: String
    ): Pair<String, String> {
        // A second failure here is logged and replaced by a constant pair, so intercept always has
        // values for both headers.
        return try {
            SignUtils.generateSignature(
                params = emptyMap(),
                timestamp = timestamp,
                appId = appId,
                uri = uri // 传递uri参数
            )
        } catch (e: Exception) {
            Timber.e(e, "Failed to generate fallback signature!!")
            "fallback_signature" to "后备签名也失败，使用一个固定值"
        }
    }

    private fun extractGetParams(request: Request): Map<String, String> {
        val url = request.url
        return mutableMapOf<String, String>().apply {
            // Names and values come from OkHttp already decoded; a repeated name keeps the last
            // value, so ?a=1&a=2 gives a=2.
            for (i in 0 until url.querySize) {
                val key = url.queryParameterName(i)
                // A parameter written without "=", such as ?flag, has a null value and is stored
                // as "".
                put(key, url.queryParameterValue(i) ?: "") // 使用?:提供默认值
            }
        }
    }

    private fun extractPostParams(request: Request): Map<String, String> {
        // A POST without a body is signed with no parameters.
        val requestBody = request.body ?: return emptyMap()
        val mediaType = requestBody.contentType()

        // Only the top-level type is logged, for example "application" for application/json, or
        // "null" when the body has no content type.
        val mediaTypeValue = mediaType?.type ?: "null"
        Timber.v("Content-Type: $mediaTypeValue")

        return try {
            val buffer = Buffer()
            // The whole body is copied into memory for every content type.
            requestBody.writeTo(buffer)
            val requestBodyString = buffer.readUtf8()

            // Multipart is tested first; types that are neither form nor JSON, such as text/plain,
            // go to tryParseAsJson.
            when {
                // 处理 multipart/form-data 请求
                isMultipart(mediaType) -> {
                    handleMultipartRequest(requestBody)
                }
                // 处理 application/x-www-form-urlencoded 请求
                isFormUrlEncoded(mediaType) -> {
                    extractFormParams(requestBodyString)
                }
                // 处理 application/json 请求
                isJsonType(mediaType) -> {
                    extractJsonParams(requestBodyString)
                }
                // 其他类型，尝试解析为 JSON
                else -> {
                    tryParseAsJson(requestBodyString)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to extract params from request body")
            emptyMap()
        }
    }

    private fun isFormUrlEncoded(mediaType: okhttp3.MediaType?): Boolean {
        // With a null media type the receiver is null, and equals against a non-null string
        // returns false.
        return mediaType?.subtype.equals("x-www-form-urlencoded", ignoreCase = true)
    }

    private fun isJsonType(mediaType: okhttp3.MediaType?): Boolean {
        // Any subtype containing "json" matches, so "json" and "problem+json" both go through the
        // JSON parser.
        return mediaType?.subtype?.contains("json", ignoreCase = true) == true
    }

    private fun extractFormParams(body: String): Map<String, String> {
        return try {
            UrlUtils.parseQueryString(body)
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse form data")
            emptyMap()
        }
    }

    private fun extractJsonParams(body: String): Map<String, String> {
        return try {
            val cleanedJson = cleanJsonString(body)
            // Only top-level keys are read; nested values become their JSON text through toString,
            // so {"a":{"b":1},"n":2} gives a={"b":1} and n=2.
            val jsonObject = JSONObject(cleanedJson)
            mutableMapOf<String, String>().apply {
                jsonObject.keys().forEach { key ->
                    put(key, jsonObject.get(key).toString())
                }
            }
        } catch (e: JSONException) {
            Timber.e(e, "Failed to parse JSON: $body")
            parseAsKeyValuePairs(body)
        }
    }

    private fun cleanJsonString(json: String): String {
        // Handles JSON that was serialized a second time; quotes are unescaped before double
        // backslashes, so the text "{\"a\":\"b\"}" wrapped in outer quotes becomes {"a":"b"}.
        return when {
            // 如果是双重序列化的 JSON 字符串（带转义引号）
            json.startsWith("\"") && json.endsWith("\"") && json.contains("\\\"") -> {
                json.substring(1, json.length - 1)
                    .replace("\\\"", "\"")
                    .replace("\\\\", "\\")
            }

            // 如果包含转义的引号但不是完整的 JSON 字符串
            json.startsWith("{\\\"") || json.contains("\\\":\\\"") -> {
                json.replace("\\\"", "\"")
                    .replace("\\\\", "\\")
            }

            // 其他情况保持原样
            else -> json
        }
    }

    private fun parseAsKeyValuePairs(input: String): Map<String, String> {
        val result = mutableMapOf<String, String>()

        try {
            // The first alternative fills groups 1 and 2 for a quoted key with a quoted value, the
            // second fills groups 3 and 4 for a quoted key with a bare value ending before a comma
            // or brace; unmatched groups read as "".
            val keyValueRegex = Regex("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"|\"([^\"]+)\"\\s*:\\s*([^,}]+)")
            val matches = keyValueRegex.findAll(input)

            matches.forEach { matchResult ->
                val key = matchResult.groupValues[1].ifEmpty { matchResult.groupValues[3] }
                // For {"a":"x","n":5} this yields a=x and n=5; an empty quoted value stays ""
                // because both value groups are empty.
                val value = matchResult.groupValues[2].ifEmpty { matchResult.groupValues[4] }
                if (key.isNotEmpty()) {
                    result[key] = value
                }
            }

            // This looser pass runs only if the first found nothing; it strips every quote, so
            // {a:1,b:"c"} gives a=1 and b=c.
            if (result.isEmpty()) {
                val simpleRegex = Regex("([^:,{]+):(\"[^\"]*\"|[^,}]+)")
                simpleRegex.findAll(input).forEach { matchResult ->
                    val (key, value) = matchResult.destructured
                    val cleanKey = key.trim().replace("\"", "")
                    val cleanValue = value.trim().replace("\"", "")
                    if (cleanKey.isNotEmpty()) {
                        result[cleanKey] = cleanValue
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse as key-value pairs")
        }

        return result
    }

    private fun tryParseAsJson(body: String): Map<String, String> {
        // The form and key-value attempts run only if extractJsonParams throws, since a
        // JSONException is already handled inside it.
        return try {
            // 尝试多种解析方式
            extractJsonParams(body)
        } catch (e: Exception) {
            try {
                extractFormParams(body)
            } catch (e: Exception) {
                parseAsKeyValuePairs(body)
            }
        }
    }

    /**
     * Handles multipart/form-data requests by extracting and processing form fields and file parts
     *
     * @param requestBody The multipart request body to process
     * @return Map of field names to their values (or filename and content hash for files)
     */
    private fun handleMultipartRequest(requestBody: RequestBody): Map<String, String> {
        val params = mutableMapOf<String, String>()

        try {
            // A body with a multipart content type that is not a MultipartBody makes this cast
            // throw; the outer catch then returns the map as it stands.
            val multipartBody = requestBody as MultipartBody

            multipartBody.parts.forEachIndexed { index, part ->
                val headers = part.headers
                val disposition = headers?.get("Content-Disposition")
                val fieldName = parseFieldName(disposition)

                val contentType = part.body.contentType()

                // A part counts as a file if its content type's top-level type is "file" or its
                // Content-Disposition mentions a filename.
                if (contentType?.type == "file" ||
                    disposition?.contains("filename") == true) {

                    val filename = parseFilename(disposition)

                    val fileHash = calculateFileHash(part.body)

                    filename?.let {
                        // Each file is stored under the fixed key "file" as "name|hash", so with
                        // several file parts the last one that has a filename is kept.
                        params["file"] = "$it|$fileHash"
                    }

                } else {
                    try {
                        val buffer = Buffer()
                        part.body.writeTo(buffer)
                        // A text field's whole body is read as UTF-8 and becomes its value.
                        val value = buffer.readUtf8()

                        fieldName?.let {
                            params[it] = value
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to read part: $fieldName")
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to process multipart request")
        }

        return params
    }

    private fun calculateFileHash(body: RequestBody): String {
        val buffer = Buffer()
        return try {
            // The file is copied fully into memory before hashing.
            body.writeTo(buffer)
            val digest = MessageDigest.getInstance("SHA-256")
            buffer.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                // Reads in 8192-byte chunks until read returns -1, feeding each chunk into the
                // SHA-256 digest.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    digest.update(buffer, 0, bytesRead)
                }
            }
            // Each byte becomes two lowercase hex digits (a byte of -1 gives "ff"), so the result
            // is 64 characters long.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Timber.e(e, "Failed to calculate file hash")
            "error_hash"
        } finally {
            // 确保资源被释放
            buffer.clear()
        }
    }

    /**
     * Parses and sanitizes the filename from Content-Disposition header
     *
     * @param disposition The Content-Disposition header
     * @return Sanitized filename without quotes
     */
    private fun parseFilename(disposition: String?): String? {
        // Takes everything after the first "filename=" and drops surrounding quotes: form-data;
        // name="f"; filename="a.png" gives a.png, and an empty result becomes null.
        return disposition?.substringAfter("filename=")?.removeSurrounding("\"")
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Parses the field name from Content-Disposition header
     *
     * @param disposition The Content-Disposition header
     * @return Field name without quotes
     */
    private fun parseFieldName(disposition: String?): String? {
        // Takes the text after the first "name=" up to the next ';', so the example above gives f;
        // "filename=" comes later in that header and is not reached.
        return disposition?.substringAfter("name=")?.substringBefore(';')?.removeSurrounding("\"")
    }

    /**
     * Checks if the request is multipart/form-data
     */
    private fun isMultipart(mediaType: okhttp3.MediaType?): Boolean {
        // Only the top-level type is compared, so multipart/form-data and multipart/mixed both
        // match.
        return mediaType?.type.equals("multipart", ignoreCase = true)
    }

    private fun handleStandardRequest(requestBody: RequestBody, contentType: okhttp3.MediaType?): Map<String, String> {
        return try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val requestBodyString = buffer.readUtf8()

            when {
                isFormUrlEncoded(contentType) -> extractFormParams(requestBodyString)
                isJsonType(contentType) -> extractJsonParams(requestBodyString)
                else -> tryParseAsJson(requestBodyString)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to extract params from request body")
            emptyMap()
        }
    }
}
