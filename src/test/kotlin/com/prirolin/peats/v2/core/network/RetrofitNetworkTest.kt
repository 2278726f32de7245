/*
 * Tests the app's RetrofitNetwork against a JDK HttpServer on a free local port. Each test sets
 * the reply status and body, calls one API method, and checks both the mapped result (or the
 * thrown exception) and the request the server recorded. setUp starts the server and sets the
 * backend URL property before the network is built. tearDown clears the property and stops the
 * server. One test instead runs SignatureInterceptor in a bare OkHttp client, to show that a
 * request failing on the way is tried only once.
 */
package com.prirolin.peats.v2.core.network

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.datastore.UserPreferences
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.helper.ResponseException
import com.prirolin.peats.v2.core.network.model.dto.request.LoginRequest
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

/**
 * RetrofitNetwork built as NetworkModule/RetrofitNetwork_Factory build it, pointed by the
 * peats.backend.url setting at a JDK HTTP server on this machine.
 */
@RunWith(AndroidJUnit4::class)
class RetrofitNetworkTest {
    /**
     * One recorded request. Header names are lowercased when recorded, so lookups such as
     * h["appid"] do not depend on how the client cased them.
     */
    private class Seen(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    /**
     * Server handler threads add to this queue while the test thread takes from it. take blocks
     * until a request arrives, so no sleep is needed.
     */
    private val seen = LinkedBlockingQueue<Seen>()
    /**
     * The status and body the handler sends for the next request. Tests set them before making the
     * call.
     */
    private var status = 200
    private var reply = ""
    private lateinit var server: HttpServer
    private lateinit var network: RetrofitNetwork

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen.add(
                Seen(
                    exchange.requestMethod,
                    exchange.requestURI.path,
                    exchange.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() },
                    exchange.requestBody.readBytes().toString(Charsets.UTF_8),
                )
            )
            // The reply is read on every request, so a test can change it between calls.
            val bytes = reply.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count, not the character count, so a non-ASCII reply still
            // matches its declared length.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Set before RetrofitNetwork is built below. The trailing slash lets the relative path
        // login resolve to /api/v1/app/login.
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")

        // These three values come back as the userid, lang and visitorid headers checked in the
        // login test.
        val preferences = UserPreferences.newBuilder()
            .setUserId("u-7").setLang("en").setGuestUniqueId("guest-3").build()
        // A DataStore fixed on one preferences object; updateData returns the transformed value
        // without keeping it.
        val store = object : DataStore<UserPreferences> {
            override val data: Flow<UserPreferences> = flowOf(preferences)
            override suspend fun updateData(transform: suspend (t: UserPreferences) -> UserPreferences) =
                transform(preferences)
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        // DoubleCheck.lazy makes the call factory from the module's provider once, on first use.
        network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(UserPreferencesDataSource(store)),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
    }

    @After
    fun tearDown() {
        // Clearing the property means no later test in the same JVM sees the URL of a stopped
        // server.
        System.clearProperty("peats.backend.url")
        server.stop(0)
    }

    @Test
    fun loginSendsSignedRequestAndMapsResponse() = runBlocking {
        reply = """{"code":200,"message":"ok","success":true,"traceId":"t1",""" +
            """"data":{"id":"42","email":"a@b.example","nickName":"Alex","sex":"1"}}"""

        val login = network.login(LoginRequest("email", "a@b.example", "pw", ""))

        assertEquals("42", login.id)
        assertEquals("a@b.example", login.email)
        assertEquals("Alex", login.nickName)
        assertEquals("1", login.sex)
        assertEquals(null, login.phone)

        // The handler records a request before replying, so the login request is already queued
        // once login has returned.
        val request = seen.take()
        assertEquals("POST", request.method)
        assertEquals("/api/v1/app/login", request.path)
        val h = request.headers
        assertEquals("com.veldavio.headset", h["appid"])
        assertEquals("Android", h["os"])
        assertEquals("2.3.11", h["appversion"])
        assertEquals("u-7", h["userid"])
        assertEquals("en", h["lang"])
        assertEquals("guest-3", h["visitorid"])
        assertTrue(request.body.contains("\"username\":\"a@b.example\""))
        // The timestamp is read back from the request because the interceptor creates it at send
        // time.
        val timestamp = h.getValue("x-timestamp")
        // Body keys, timestamp, appId and uri, sorted by key, then the secret placeholder.
        val expectedRaw = "accountType=email&appId=com.veldavio.headset&code=&password=pw" +
            "&timestamp=$timestamp&uri=/api/v1/app/login&username=a@b.example" +
            "&secret=API_SECRET_PLACEHOLDER"
        // The raw string travels URL-encoded in a header, so it is decoded before the comparison.
        assertEquals(expectedRaw, URLDecoder.decode(h.getValue("x-signatureraw"), "UTF-8"))
        // The signature header must be the lowercase hex SHA-256 of exactly that raw string: 32
        // bytes give 64 characters.
        val sha = MessageDigest.getInstance("SHA-256").digest(expectedRaw.toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(sha, h["x-signature"])
    }

    @Test
    fun aRequestThatFailsOnTheWayIsNotSentAgain() {
        var calls = 0
        // The second interceptor acts as a dropped connection, and calls counts how many times the
        // request reached it.
        val client = OkHttpClient.Builder().addInterceptor(SignatureInterceptor())
            .addInterceptor { calls++; throw IOException("connection lost") }.build()
        val login = Request.Builder().url("http://127.0.0.1:${server.address.port}/api/v1/app/login")
            .post("""{"username":"a@b.example"}""".toRequestBody("application/json".toMediaType())).build()
        assertTrue(runCatching { client.newCall(login).execute() }.exceptionOrNull() is IOException)
        assertEquals(1, calls)
    }

    @Test
    fun failingResponseCodesThrow() = runBlocking {
        // A 500 status makes Retrofit throw HttpException carrying that code.
        status = 500
        reply = """{"code":500,"message":"boom","success":false,"traceId":"t2"}"""
        try {
            network.getPrivacyPolicy()
            fail("HTTP 500 must throw")
        } catch (e: HttpException) {
            assertEquals(500, e.code())
        }
        // The failed request still reached the server, at the privacy path.
        assertEquals("/api/v1/app/privacy", seen.take().path)

        status = 200
        // HTTP 200 with an application code that is not accepted surfaces as ResponseException,
        // carrying the message field.
        reply = """{"code":40001,"message":"not allowed","success":false,"traceId":"t3"}"""
        try {
            network.getTerms()
            fail("an unknown application code must throw")
        } catch (e: ResponseException) {
            assertEquals("not allowed", e.msg)
        }
    }
}
