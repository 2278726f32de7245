// Stands in for the older app's server (com.veldavio.headset: CommonApi, UserApi and DeviceApi under /headset/):
// keeps in memory the accounts with their e-mail codes, feedback and its pictures, and saved EQs; serves
// products, firmware (the image FirmwareFiles makes) and texts kept by key from the seed. Replies are the old
// envelope {status, message, data}.
package com.prirolin.peats.stub.backend

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Answers the older app's API under /headset/. BackendServer calls handle first on every request,
 * so it runs under that server's lock. handle returns false for other paths, serves uploaded files
 * and generated firmware images under files/, and otherwise merges query and urlencoded-form
 * parameters before handing them to route. Each code sendCode makes also goes to onCode. Failures
 * become {status, message} replies with HTTP 200, and status 0 means success.
 */
class OldAppBackend(private val seed: JSONObject, private val onCode: (String) -> Unit) {
    private val accounts = mutableMapOf<String, JSONObject>()
    private val codes = mutableMapOf<String, String>()
    private val files = mutableMapOf<String, ByteArray>()
    private val received = mutableMapOf<String, MutableList<JSONObject>>()
    private val eqs = mutableListOf<JSONObject>()
    private var nextId = 1

    private class Fail(val status: Int, message: String) : Exception(message)

    /** The last code sent to [email] (for "register" or "pwd"). */
    fun code(email: String): String? = synchronized(this) { codes.entries.lastOrNull { it.key.endsWith(":$email") }?.value }

    /** What the app posted to [path] (e.g. "feedback/save"). */
    fun received(path: String): List<JSONObject> = synchronized(this) { received[path].orEmpty().toList() }

    /** Answers a request under /headset/; false for any other path. */
    fun handle(exchange: HttpExchange): Boolean {
        val full = exchange.requestURI.rawPath
        if (!full.startsWith(ROOT)) return false
        val path = full.removePrefix(ROOT)
        val raw = exchange.requestBody.readBytes()
        if (path.startsWith("files/")) {
            val bytes = files[path.removePrefix("files/")]
                ?: path.removePrefix("files/ota-").takeIf { it != path }?.let { firmwareFile(it.removeSuffix(".bin")) }
            if (bytes == null) exchange.sendResponseHeaders(404, -1) else reply(exchange, bytes, "application/octet-stream")
            exchange.close()
            return true
        }
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val params = form(exchange.requestURI.rawQuery) + if (type.startsWith("application/x-www-form-urlencoded")) form(String(raw)) else emptyMap()
        // Returned URLs are built from the request's Host header, so they point back at whatever
        // address the app used.
        val base = "http://${exchange.requestHeaders.getFirst("Host")}$ROOT"
        val answer: Any = try {
            route(exchange.requestMethod, path, params, raw, type, base)
        } catch (e: Fail) {
            JSONObject().put("status", e.status).put("message", e.message)
        } catch (e: Exception) {
            JSONObject().put("status", 1).put("message", e.toString())
        }
        println("[old backend] ${exchange.requestMethod} $path")
        reply(exchange, answer.toString().toByteArray(), "application/json")
        return true
    }

    private fun route(method: String, path: String, params: Map<String, String>, raw: ByteArray, type: String, base: String): Any {
        val body = if (type.startsWith("application/json")) JSONObject(String(raw)) else JSONObject()
        return when ("$method $path") {
            "GET common/ipInfo" -> JSONObject().put("countryCode", "US")
            "GET launchPage/list" -> ok(JSONObject().put("records", JSONArray()))
            "GET user/isEmailExist" -> if (params.getValue("email") in accounts) ok("exist") else throw Fail(10001, "account not registered")
            "POST user/sendCodeForRegister" -> sendCode("register", params.getValue("email"), mustExist = false)
            "POST user/sendCodeForChangePassword" -> sendCode("pwd", params.getValue("email"), mustExist = true)
            "POST user/register" -> {
                val user = body.getJSONObject("wxUser")
                val email = user.getString("email")
                if (email in accounts) throw Fail(10002, "account already registered")
                useCode("register", email, body.optString("code"))
                val account = JSONObject().put("id", (nextId++).toString()).put("email", email).put("password", user.getString("password"))
                accounts[email] = account
                ok(publicView(account))
            }
            "POST user/login" -> {
                val account = accounts[params.getValue("email")] ?: throw Fail(10001, "account not registered")
                if (account.getString("password") != params["password"]) throw Fail(10003, "wrong password")
                ok(publicView(account))
            }
            "POST user/changePassword" -> {
                val email = params.getValue("email")
                val account = accounts[email] ?: throw Fail(10001, "account not registered")
                useCode("pwd", email, params["code"].orEmpty())
                account.put("password", params.getValue("password"))
                ok(publicView(account))
            }
            "POST file/upload" -> {
                val (name, bytes) = filePart(raw, type)
                val file = "img${nextId++}.${name.substringAfterLast('.', "png")}"
                files[file] = bytes
                ok("${base}files/$file")
            }
            "POST feedback/save" -> ok(store(path, JSONObject(body.toString()).put("id", (nextId++).toString())))
            "GET product/list" -> ok(JSONObject().put("records", JSONArray(products())))
            "GET ota/list" -> {
                val firmware = params.getValue("firmware")
                val ota = seed.getJSONObject("firmware").optJSONObject(firmware)
                val records = JSONArray()
                if (ota != null) {
                    val file = ota.getJSONArray("ossFileList").getJSONObject(0)
                    records.put(JSONObject().put("id", ota.getString("id")).put("softwareVersion", ota.getString("otaVersion"))
                        .put("otaSize", file.getLong("otaSize")).put("otaName", "$firmware-${ota.getString("otaVersion")}.bin")
                        .put("ossUrl", "${base}files/ota-$firmware.bin"))
                }
                ok(JSONObject().put("records", records))
            }
            "POST eq/save" -> {
                val eq = JSONObject(body.toString()).put("id", (nextId++).toString())
                eqs += store(path, eq)
                ok(eq)
            }
            "GET eq/list" -> ok(JSONObject().put("records", JSONArray(eqs.filter { it.optString("wxuserKeyid") == params["userId"] })))
            else -> when {
                method == "GET" && path.startsWith("system/something/") -> ok(something(path.removePrefix("system/something/")))
                else -> throw Fail(404, "no route: $method $path")
            }
        }
    }

    private fun ok(data: Any?) = JSONObject().put("status", 0).put("message", "ok").put("data", data ?: JSONObject.NULL)

    private fun store(path: String, request: JSONObject): JSONObject {
        received.getOrPut(path) { mutableListOf() } += request
        return request
    }

    private fun publicView(account: JSONObject) = JSONObject(account.toString()).apply { remove("password") }

    private fun sendCode(purpose: String, email: String, mustExist: Boolean): JSONObject {
        if (mustExist && email !in accounts) throw Fail(10001, "account not registered")
        // Unlike register codes in BackendServer, a register code here is refused for an e-mail
        // that already has an account.
        if (!mustExist && email in accounts) throw Fail(10002, "account already registered")
        val code = (100000..999999).random().toString()
        codes["$purpose:$email"] = code
        onCode(code)
        println("[old backend] $purpose code for $email: $code")
        return ok("sent")
    }

    private fun useCode(purpose: String, email: String, code: String) {
        if (code.isBlank() || codes["$purpose:$email"] != code) throw Fail(10005, "wrong verification code")
        codes.remove("$purpose:$email")
    }

    /** The seed's products in the old app's form. */
    private fun products(): List<JSONObject> {
        val categories = seed.getJSONArray("products")
        return (0 until categories.length()).flatMap { c ->
            val list = categories.getJSONObject(c).getJSONArray("productResponses")
            (0 until list.length()).map { list.getJSONObject(it) }
        }.map {
            JSONObject().put("id", it.get("id").toString()).put("productType", it.getString("productName"))
                .put("productImage", it.optString("productImage")).put("leftEar", it.optString("leftImage"))
                .put("rightEar", it.optString("rightImage")).put("productDetail", it.optString("description"))
                .put("useFirmware", it.optString("otaCode")).put("jdUrl", seed.getJSONObject("urls").getString("website"))
        }
    }

    /** Texts kept by key, as JSON text: the terms (BASE_SETTING), a product's shop links, a firmware's notes. */
    private fun something(key: String): String {
        val urls = seed.getJSONObject("urls")
        return when {
            key == "BASE_SETTING" -> JSONObject().put("privacy", JSONArray().put(JSONObject().put("key", "en")
                .put("value", "Terms of use: see ${urls.getString("terms")} and ${urls.getString("privacy")}."))).toString()
            key.startsWith("product_") -> JSONArray().put(JSONObject().put("key", "en").put("value", urls.getString("website"))).toString()
            key.startsWith("ota_") -> {
                val firmware = seed.getJSONObject("firmware")
                val ota = firmware.keys().asSequence().map { firmware.getJSONObject(it) }.firstOrNull { it.getString("id") == key.removePrefix("ota_") }
                    ?: throw Fail(404, "no such firmware")
                val notes = ota.getJSONArray("descList").let { list -> (0 until list.length()).joinToString("\n") { list.getString(it) } }
                JSONArray().put(JSONObject().put("key", "en").put("value", notes)).toString()
            }
            else -> throw Fail(404, "no such key")
        }
    }

    private fun firmwareFile(firmware: String): ByteArray? {
        val ota = seed.getJSONObject("firmware").optJSONObject(firmware) ?: return null
        return FirmwareFiles.file(seed, ota.getJSONArray("ossFileList").getJSONObject(0).getString("ossUrl").substringAfterLast('/'))
    }

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(exchange: HttpExchange, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The first part of a multipart body: its file name and bytes. */
    private fun filePart(raw: ByteArray, type: String): Pair<String, ByteArray> {
        val text = String(raw, Charsets.ISO_8859_1)
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        val start = text.indexOf(boundary)
        val headersEnd = text.indexOf("\r\n\r\n", start)
        val end = text.indexOf("\r\n$boundary", headersEnd)
        val name = Regex("filename=\"([^\"]*)\"").find(text.substring(start, headersEnd))?.groupValues?.get(1).orEmpty()
        return name to raw.copyOfRange(headersEnd + 4, end)
    }

    companion object {
        const val ROOT = "/headset/"
    }
}
