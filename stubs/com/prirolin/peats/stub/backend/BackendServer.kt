// Stands in for the app's backend (the server behind RetrofitPeatsNetworkApi, base path /api/v1/app/):
// an in-memory HTTP server on 127.0.0.1 that keeps what the app sends it (accounts, codes, images,
// reports...) and serves catalogue, guide pages, URLs and the app version from its seed file.
package com.prirolin.peats.stub.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class BackendServer(seedFile: File = defaultSeed()) {
    private val seed = JSONObject(seedFile.readText())
    private var server: HttpServer? = null
    private var baseUrl = ""
    private var nextId = 1
    private val accounts = mutableMapOf<String, JSONObject>()
    private val codes = mutableMapOf<String, String>()
    private val images = mutableMapOf<String, ByteArray>()
    private val received = mutableMapOf<String, MutableList<JSONObject>>()
    private val comments = mutableListOf<JSONObject>()
    private val likes = mutableListOf<JSONObject>()
    private val customEqs = mutableListOf<JSONObject>()
    private val eqPosts = mutableListOf<JSONObject>()
    private val eqLikes = mutableListOf<JSONObject>()
    private val favorites = mutableListOf<JSONObject>()
    private val mixes = mutableListOf<JSONObject>()
    /**
     * Shares the seed with the older server and copies each code it sends into lastCode, so a test
     * reads codes from either backend in one place.
     */
    val oldApp = OldAppBackend(seed) { lastCode = it }
    private val warranties = mutableListOf<JSONObject>()

    private class Fail(val code: Int, message: String) : Exception(message)

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}$ROOT"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The last code sent to [account], the one its e-mail or SMS would carry. */
    fun code(account: String): String? = synchronized(this) { codes.entries.lastOrNull { it.key.endsWith(":$account") }?.value }

    /** The last code sent to anyone, by this server or the older app's (the start command types it for `{code}`). */
    @Volatile var lastCode: String? = null
        private set

    /** The request bodies the app posted to [path] (e.g. "feedback/save"). */
    fun received(path: String): List<JSONObject> = synchronized(this) { received[path].orEmpty().toList() }

    private fun handle(exchange: HttpExchange) {
        if (oldApp.handle(exchange)) return
        val path = exchange.requestURI.rawPath.removePrefix(ROOT)
        val body = exchange.requestBody.readBytes()
        if (exchange.requestMethod == "GET" && path.startsWith(FILES)) {
            val bytes = images[path.removePrefix(FILES)]
            if (bytes == null) exchange.sendResponseHeaders(404, -1)
            else reply(exchange, bytes, "image/" + path.substringAfterLast('.'))
            return
        }
        if (exchange.requestMethod == "GET" && path.startsWith(FirmwareFiles.PATH)) {
            FirmwareFiles.file(seed, path.removePrefix(FirmwareFiles.PATH))
                ?.let { reply(exchange, it, "application/octet-stream") }
                ?: exchange.sendResponseHeaders(404, -1)
            return
        }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val answer = try {
            val headers = exchange.requestHeaders
            // Only the presence of these headers is checked; any non-empty values pass.
            if (listOf("X-Signature", "X-Timestamp", "appId").any { headers.getFirst(it).isNullOrEmpty() }) {
                throw Fail(400, "unsigned request")
            }
            val type = headers.getFirst("Content-Type").orEmpty()
            route(exchange.requestMethod, path, query, body, type, headers.getFirst("userId").orEmpty())
        } catch (e: Fail) {
            JSONObject().put("code", e.code).put("message", e.message).put("success", false).put("traceId", trace())
        } catch (e: Exception) {
            JSONObject().put("code", 400).put("message", e.toString()).put("success", false).put("traceId", trace())
        }
        println("[backend] ${exchange.requestMethod} $path -> ${answer.getInt("code")}")
        reply(exchange, answer.toString().toByteArray(), "application/json")
    }

    private fun reply(exchange: HttpExchange, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun trace() = UUID.randomUUID().toString()

    private fun ok(data: Any?) =
        JSONObject().put("code", 200).put("message", "ok").put("success", true).put("traceId", trace()).put("data", data ?: JSONObject.NULL)

    /**
     * Pages are numbered from 1 and hold ten rows by default. For example, pageNum 2 with pageSize
     * 10 skips 10 rows and returns the next 10, while total still counts every row.
     */
    private fun page(rows: List<JSONObject>, query: Map<String, String>): JSONObject {
        val size = query["pageSize"]?.toIntOrNull() ?: 10
        val num = query["pageNum"]?.toIntOrNull() ?: 1
        return JSONObject().put("total", rows.size).put("code", 200).put("message", "ok").put("traceId", trace())
            .put("rows", JSONArray(rows.drop((num - 1) * size).take(size)))
    }

    private fun store(path: String, request: JSONObject): JSONObject {
        received.getOrPut(path) { mutableListOf() } += request
        return request
    }

    private fun route(method: String, path: String, query: Map<String, String>, raw: ByteArray, type: String, userId: String): JSONObject {
        val body = if (method == "POST" && type.startsWith("application/json")) JSONObject(String(raw)) else JSONObject()
        return when ("$method $path") {
            // accounts
            "GET visitor/support-check" -> ok(seed.optBoolean("visitorSupported", true))
            "GET visitor/generate-visitor-id" -> ok("visitor-" + UUID.randomUUID())
            "POST code/register", "POST smsCode/register" -> sendCode("register", body.optString("email", body.optString("phone")), false)
            "POST code/pwd", "POST smsCode/pwd" -> sendCode("pwd", body.optString("email", body.optString("phone")), true)
            "POST smsCode/login" -> sendCode("login", body.getString("phone"), true)
            "POST account/register" -> register(body)
            "POST login" -> login(body)
            "POST user/save" -> {
                val account = byId(body.getString("userId"))
                for (key in listOf("nickName", "avatarUrl", "sex", "subscribe")) {
                    if (!body.isNull(key) && body.has(key)) account.put(key, body.getString(key))
                }
                ok(publicView(account))
            }
            "POST account/updatePwd" -> {
                val name = body.optString("userName")
                val account = accounts[name] ?: throw Fail(1004, "account not registered")
                useCode("pwd", name, body.optString("verificationCode"))
                account.put("password", body.getString("newPassword"))
                ok(true)
            }
            "POST account/cancel" -> {
                val account = byId(body.getString("userId"))
                if (account.getString("password") != body.optString("password")) throw Fail(1000, "wrong password")
                accounts.remove(account.getString("username"))
                ok(true)
            }
            "POST oss/upload-image" -> {
                val (name, bytes) = filePart(raw, type)
                val file = "img${nextId++}.${name.substringAfterLast('.', "jpg")}"
                images[file] = bytes
                ok(JSONObject().put("link", baseUrl + FILES + file))
            }
            // app info
            "GET guidePage/list" -> ok(seed.getJSONObject("guidePages").optJSONObject(query["type"] ?: "screen") ?: throw Fail(404, "no guide"))
            "GET website" -> ok(url("website"))
            "GET website/about-us" -> ok(url("aboutUs"))
            "GET terms" -> ok(url("terms"))
            "GET privacy" -> ok(url("privacy"))
            "GET qa/help" -> ok(url("help"))
            "POST version/latest" -> {
                val latest = JSONObject(seed.getJSONObject("appVersion").toString())
                val current = body.getInt("currentVersionCode")
                ok(latest.put("upgrade", latest.getInt("versionCode") > current).put("forceUpdate", current < latest.getInt("minVersionCode")))
            }
            "GET contacts" -> ok(seed.getJSONObject("contacts").optJSONObject(query["category"].orEmpty()) ?: throw Fail(404, "no such category"))
            "POST feedback/save" -> {
                val feedback = JSONObject(body.toString()).put("id", nextId++).put("status", 0).put("deleted", 0)
                    .put("productId", body.optString("productId").toLongOrNull() ?: JSONObject.NULL)
                    .put("createBy", body.optString("userId")).put("createTime", now())
                ok(store(path, feedback))
            }
            "POST exception/save", "POST connection-logs", "POST otaRecord/save" -> {
                store(path, body)
                ok(true)
            }
            // products
            "GET products/catalog/1" -> ok(seed.getJSONArray("catalog"))
            "GET products/supported" -> ok(seed.getJSONArray("products"))
            "GET firmware/device-pairs" -> ok(seed.getJSONArray("devicePairs"))
            "GET productEvaluation/list" ->
                page(comments.filter { it.getString("productId") == query["productId"] }.map { commentView(it, userId) }, query)
            "POST productEvaluation" -> {
                if (body.optString("content").isBlank()) throw Fail(400, "empty review")
                val account = accounts.values.firstOrNull { it.getString("id") == body.optString("userId") }
                comments += JSONObject().put("id", nextId++).put("productId", body.get("productId").toString())
                    .put("userId", body.optString("userId")).put("content", body.getString("content"))
                    .put("anonymity", body.optString("anonymity", "2")).put("evaluateTime", now())
                    .put("nickName", if (body.optString("anonymity") == "1") "" else account?.optString("nickName").orEmpty())
                    .put("avatarUrl", account?.optString("avatarUrl").orEmpty())
                ok(true)
            }
            "POST commentLike" -> {
                val comment = comments.firstOrNull { it.getInt("id") == body.getInt("evaluationId") } ?: throw Fail(404, "no such review")
                if (likes.any { it.getInt("evaluationId") == comment.getInt("id") && it.getString("userId") == body.getString("userId") }) {
                    throw Fail(409, "already liked")
                }
                val like = JSONObject().put("id", (nextId++).toString()).put("evaluationId", comment.getInt("id")).put("userId", body.getString("userId"))
                likes += like
                ok(like)
            }
            // EQ
            "POST user/sound-effects" -> {
                // A blank or null id gets a new one; an id already saved replaces that EQ rather
                // than adding a second.
                val id = body.optString("id").takeIf { it.isNotBlank() && !body.isNull("id") } ?: (nextId++).toString()
                customEqs.removeIf { it.getString("id") == id }
                customEqs += JSONObject().put("id", id).put("name", body.getString("name")).put("fjson", body.getString("freq"))
                    .put("gainJson", body.getString("gain")).put("qjson", body.getString("quality"))
                    .put("masterGain", body.optDouble("globalGain", 0.0).toString()).put("type", body.getString("listGeneratedBy"))
                    .put("itemId", body.getString("itemId")).put("userId", body.optString("userId"))
                ok(JSONObject().put("id", id).put("name", body.getString("name")))
            }
            "POST eqSpace/save" -> {
                val account = accounts.values.firstOrNull { it.getString("id") == body.optString("userId") }
                val id = nextId++
                eqPosts += JSONObject().put("id", id).put("eqSpaceId", id).put("eqId", body.optString("id").toIntOrNull() ?: 0)
                    .put("userId", body.optString("userId")).put("nickName", account?.optString("nickName").orEmpty())
                    .put("avatarUrl", account?.optString("avatarUrl").orEmpty()).put("otaCode", body.getString("deviceType"))
                    .put("productName", body.getString("deviceName")).put("fjson", JSONArray(body.getString("freq")))
                    .put("gainJson", JSONArray(body.getString("gain"))).put("qjson", JSONArray(body.getString("quality")))
                    .put("content", body.optString("describe")).put("viewTimes", 0).put("createTime", now())
                ok(true)
            }
            "GET eqSpace/list" -> page(eqPosts.filter { query["otaCode"] == null || it.getString("otaCode") == query["otaCode"] }.reversed().map { eqView(it, userId) }, query)
            "GET eqFavorites/list" -> page(eqPosts.filter { p -> favorites.any { it.getInt("eqSpaceId") == p.getInt("id") && it.getString("userId") == userId } }.map { eqView(it, userId) }, query)
            "POST eqLike" -> ok(mark(eqLikes, body))
            "POST eqFavorites" -> ok(mark(favorites, body).getInt("id"))
            // explore and white noise
            "GET explore/index" -> ok(seed.getJSONArray("explore"))
            "GET soundSource/list" -> ok(seed.getJSONArray("sounds"))
            "GET recommendSound/list" -> {
                val list = seed.getJSONArray("recommendSounds")
                ok(JSONArray((0 until list.length()).map { i -> JSONObject(list.getJSONObject(i).toString()).let { it.put("soundSourceResponseList", sounds(it.getString("soundIds"))) } }))
            }
            "POST userSoundSource/add" -> {
                mixes += JSONObject().put("id", (nextId++).toString()).put("name", body.optString("name"))
                    .put("userId", body.optString("userId")).put("soundIds", body.getString("playingId"))
                ok(true)
            }
            "POST userSoundSource/cannel" -> {
                if (!mixes.removeIf { it.getString("id") == body.optString("id") }) throw Fail(404, "no such collection")
                ok("removed")
            }
            "GET userSoundSource/list" -> ok(JSONArray(mixes.filter { it.getString("userId") == query["userId"] }.map { mixView(it) }))
            "GET userSoundSource/inclusions" ->
                ok(mixes.firstOrNull { it.getString("userId") == query["userId"] && it.getString("soundIds") == query["soundIds"] }?.let { mixView(it) } ?: JSONObject())
            // extended warranty: a device (by its MAC) can be registered once, for a product the seed knows
            "POST warranty/precondition" -> {
                product(body.getString("otaCode"))
                ok(JSONObject().put("link", url("warranty")).put("warranty", warranties.any { it.getString("macAddress") == body.getString("macAddress") }))
            }
            "POST warranty/save" -> {
                product(body.getString("otaCode"))
                if (body.optString("orderNo").isBlank()) throw Fail(400, "no order number")
                if (warranties.any { it.getString("macAddress") == body.getString("macAddress") }) throw Fail(409, "warranty already recorded")
                warranties += store(path, body)
                ok(true)
            }
            "GET map/reverseGeocoding" -> {
                val (lat, lng) = query["location"].orEmpty().split(',').map { it.trim().toDouble() }
                val places = seed.getJSONArray("places").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
                // Picks the seed place nearest by straight-line distance in degrees, so any
                // location resolves to some name.
                ok(places.minBy { Math.hypot(it.getDouble("lat") - lat, it.getDouble("lng") - lng) }.getString("name"))
            }
            else -> when {
                method == "GET" && path.startsWith("user/sound-effects/") -> {
                    val (type, address) = path.removePrefix("user/sound-effects/").split('/').let { it[0] to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
                    ok(JSONObject().put("soundEffectList", JSONArray(customEqs.filter { it.getString("type") == type && it.getString("itemId") == address && it.getString("userId") == userId })))
                }
                method == "DELETE" && path.startsWith("user/sound-effects/") -> ok(remove(customEqs, path))
                method == "GET" && path.startsWith("preset/sound-effects/") ->
                    ok(seed.getJSONObject("presets").optJSONArray(path.substringAfterLast('/')) ?: JSONArray())
                method == "GET" && path.startsWith("preset/classic/") ->
                    ok(seed.getJSONObject("presets").optJSONArray(path.substringAfterLast('/'))?.optJSONObject(0) ?: throw Fail(404, "no classic EQ"))
                method == "GET" && path.startsWith("banner/list/") ->
                    ok(seed.getJSONObject("banners").optJSONObject(path.substringAfterLast('/')) ?: JSONObject().put("bannerList", JSONArray()).put("videoList", JSONArray()))
                method == "DELETE" && path.startsWith("eqLike/") -> ok(remove(eqLikes, path))
                method == "DELETE" && path.startsWith("eqFavorites/") -> ok(remove(favorites, path))
                method == "GET" && path.startsWith("eqSpace/") -> {
                    val post = eqPosts.firstOrNull { it.getInt("id").toString() == path.substringAfterLast('/') } ?: throw Fail(404, "no such EQ")
                    post.put("viewTimes", post.getInt("viewTimes") + 1)
                    ok(eqView(post, userId))
                }
                method == "DELETE" && path.startsWith("commentLike/") -> {
                    if (!likes.removeIf { it.getString("id") == path.substringAfter('/') }) throw Fail(404, "no such like")
                    ok("removed")
                }
                method == "GET" && path.startsWith("firmware/latest/") -> {
                    val (code, version) = path.removePrefix("firmware/latest/").split('/').let { it[0] to it.getOrElse(1) { "" } }
                    val latest = JSONObject((seed.getJSONObject("firmware").optJSONObject(code) ?: throw Fail(404, "no firmware for $code")).toString())
                    val newer = newer(latest.getString("otaVersion"), version)
                    val files = latest.getJSONArray("ossFileList")
                    for (i in 0 until files.length()) files.getJSONObject(i).let { it.put("ossUrl", FirmwareFiles.url(baseUrl, it.getString("ossUrl"))) }
                    val first = files.getJSONObject(0)
                    ok(latest.put("otaCode", code).put("upgrade", newer).put("forceUpdate", newer && latest.getBoolean("forceUpdate"))
                        .put("ossUrl", first.getString("ossUrl")).put("otaSize", first.getLong("otaSize")))
                }
                method == "GET" && path.startsWith("firmware/supported-features/") -> {
                    val (code, version) = path.removePrefix("firmware/supported-features/").split('/').let { it[0] to it.getOrElse(1) { "" } }
                    val features = JSONObject((seed.getJSONObject("features").optJSONObject(code) ?: throw Fail(404, "no features for $code")).toString())
                    val latest = seed.getJSONObject("firmware").optJSONObject(code)
                    val newer = latest != null && newer(latest.getString("otaVersion"), version)
                    ok(features.put("otaCode", code).put("otaVersion", version).put("upgrade", newer)
                        .put("forceUpdate", newer && latest!!.getBoolean("forceUpdate")).put("descList", latest?.optJSONArray("descList") ?: JSONArray()))
                }
                method == "GET" && path.startsWith("products/") -> ok(product(path.removePrefix("products/")))
                // a buy-button tracking point: counts the product's purchase clicks
                method == "GET" && path.startsWith("brialPoint/product/") -> {
                    val id = path.substringAfterLast('/')
                    if (products().none { it.get("id").toString() == id }) throw Fail(404, "no product $id")
                    store("brialPoint/product", JSONObject().put("id", id))
                    ok(true)
                }
                else -> throw Fail(404, "no route: $method $path")
            }
        }
    }

    private fun products() = seed.getJSONArray("products").let { c -> (0 until c.length()).flatMap { i -> c.getJSONObject(i).getJSONArray("productResponses").let { p -> (0 until p.length()).map { p.getJSONObject(it) } } } }

    private fun product(otaCode: String) = products().firstOrNull { it.getString("otaCode") == otaCode } ?: throw Fail(404, "no product $otaCode")

    private fun eqView(post: JSONObject, userId: String): JSONObject {
        val id = post.getInt("id")
        val like = eqLikes.firstOrNull { it.getInt("eqSpaceId") == id && it.getString("userId") == userId }
        val favorite = favorites.firstOrNull { it.getInt("eqSpaceId") == id && it.getString("userId") == userId }
        return JSONObject(post.toString()).put("likesTimes", eqLikes.count { it.getInt("eqSpaceId") == id })
            .put("upvote", like != null).put("likeId", like?.getInt("id") ?: JSONObject.NULL)
            .put("collect", favorite != null).put("favoritesId", favorite?.getInt("id") ?: JSONObject.NULL)
    }

    /** Adds the user's like or favourite of an EQ-space post; a second one is a duplicate submission. */
    private fun mark(marks: MutableList<JSONObject>, body: JSONObject): JSONObject {
        val post = body.getInt("eqSpaceId")
        if (eqPosts.none { it.getInt("id") == post }) throw Fail(404, "no such EQ")
        if (marks.any { it.getInt("eqSpaceId") == post && it.getString("userId") == body.getString("userId") }) throw Fail(409, "already marked")
        return JSONObject().put("id", nextId++).put("eqSpaceId", post).put("userId", body.getString("userId")).also { marks += it }
    }

    private fun remove(list: MutableList<JSONObject>, path: String): Boolean {
        if (!list.removeIf { it.get("id").toString() == path.substringAfterLast('/') }) throw Fail(404, "no such record")
        return true
    }

    private fun sounds(ids: String): JSONArray {
        val wanted = ids.split(',').map { it.trim() }
        val all = seed.getJSONArray("sounds")
        return JSONArray((0 until all.length()).map { all.getJSONObject(it) }.filter { it.get("id").toString() in wanted }
            .map { JSONObject(it.toString()).put("id", it.get("id").toString()) })
    }

    private fun mixView(mix: JSONObject) = JSONObject().put("id", mix.getString("id")).put("name", mix.getString("name"))
        .put("userId", mix.getString("userId").toLongOrNull() ?: JSONObject.NULL).put("soundSourceResponseList", sounds(mix.getString("soundIds")))

    private fun commentView(comment: JSONObject, userId: String): JSONObject {
        val own = likes.firstOrNull { it.getInt("evaluationId") == comment.getInt("id") && it.getString("userId") == userId }
        return JSONObject(comment.toString()).put("productId", comment.getString("productId").toIntOrNull() ?: 0)
            .put("likesTimes", likes.count { it.getInt("evaluationId") == comment.getInt("id") })
            .put("upvote", own != null).put("likeId", own?.getString("id").orEmpty())
    }

    /** Whether dotted version [latest] is above [current] (an empty or unreadable current counts as older). */
    private fun newer(latest: String, current: String): Boolean {
        // Compares part by part and pads the shorter version with zeros. For example, 1.2.10
        // against 1.2.9 gives 10 − 9 > 0, so it is newer, and 1.2 against 1.2.0 is equal, so it
        // gives false.
        val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    private fun url(key: String) = seed.getJSONObject("urls").getString(key)

    private fun now() = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')

    private fun sendCode(purpose: String, account: String, mustExist: Boolean): JSONObject {
        if (account.isBlank()) throw Fail(400, "no account")
        if (mustExist && account !in accounts) throw Fail(1004, "account not registered")
        val code = (100000..999999).random().toString()
        // Codes are keyed by purpose and account, so a register code does not match a pwd or login
        // check, and a new request replaces the earlier code.
        codes["$purpose:$account"] = code
        lastCode = code
        println("[backend] $purpose code for $account: $code")
        return ok("sent")
    }

    private fun useCode(purpose: String, account: String, code: String) {
        if (code.isBlank() || codes["$purpose:$account"] != code) throw Fail(1002, "wrong verification code")
        // A code is removed once it matches, so each code works once.
        codes.remove("$purpose:$account")
    }

    private fun register(body: JSONObject): JSONObject {
        val name = body.getString("username")
        if (name in accounts) throw Fail(1003, "account already registered")
        useCode("register", name, body.optString("code"))
        val email = body.getString("accountType") == "1"
        val account = JSONObject().put("id", (nextId++).toString()).put("username", name)
            .put("password", body.getString("password")).put("accountType", body.getString("accountType"))
            .put("channel", body.optInt("channel").toString()).put("nickName", body.optString("nickName").ifBlank { name.substringBefore('@') })
            .put("email", if (email) name else "").put("phone", if (email) "" else name).put("sex", "0").put("avatarUrl", "")
            .put("subscribe", body.optString("subscribe", "0")).put("memberCode", body.optString("memberCode"))
            .put("activeTime", now())
        accounts[name] = account
        return ok(publicView(account))
    }

    private fun login(body: JSONObject): JSONObject {
        val name = body.getString("username")
        val account = accounts[name] ?: throw Fail(1004, "account not registered")
        val password = body.optString("password")
        if (password.isNotBlank()) {
            if (account.getString("password") != password) throw Fail(1000, "wrong password")
        } else {
            useCode("login", name, body.optString("code"))
        }
        return ok(publicView(account))
    }

    private fun byId(id: String) = accounts.values.firstOrNull { it.getString("id") == id } ?: throw Fail(1004, "account not registered")

    private fun publicView(account: JSONObject) = JSONObject(account.toString()).apply { remove("password") }

    /** The first file part of a multipart/form-data body: its file name and bytes. */
    private fun filePart(raw: ByteArray, type: String): Pair<String, ByteArray> {
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        // ISO_8859_1 maps each byte to one char, so the indexes found in text are byte offsets for
        // copyOfRange.
        val text = String(raw, Charsets.ISO_8859_1)
        val start = text.indexOf(boundary).takeIf { it >= 0 } ?: throw Fail(400, "no file")
        val headersEnd = text.indexOf("\r\n\r\n", start)
        val headers = text.substring(start, headersEnd)
        val end = text.indexOf("\r\n$boundary", headersEnd + 4)
        val name = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: "image.jpg"
        return name to raw.copyOfRange(headersEnd + 4, end)
    }

    companion object {
        private const val ROOT = "/api/v1/app/"
        private const val FILES = "oss/files/"
        private const val SEED = "stubs/com/prirolin/peats/stub/backend/seed.json"

        fun defaultSeed(): File = listOf(File(SEED), File("../$SEED")).firstOrNull { it.isFile } ?: File(SEED)
    }
}
