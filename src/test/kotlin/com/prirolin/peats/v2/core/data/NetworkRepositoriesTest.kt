/*
 * Each test builds one repository from generated Dagger factories and runs it against a local
 * HttpServer, then checks the user datastore and the JSON bodies the server recorded. setUp starts
 * the server on a free port and sets the backend property before RetrofitNetwork is built. answer
 * routes each request by path and method, while soundEffects and userSaveCode carry server state
 * between calls within one test. tearDown clears the property, stops the server and cancels the
 * datastore's scope, waiting for it to finish.
 */
package com.prirolin.peats.v2.core.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkServiceRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUserSettingsRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.core.model.data.EqStyleEnum
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.helper.ResponseException
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkCustomizeEq
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkPresetEq
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.io.File
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The data layer's server jobs through the repositories as the Dagger component builds them:
 * RetrofitNetwork as NetworkModule builds it, pointed by peats.backend.url at a JDK HTTP server
 * that keeps what it is sent in memory, and the user datastore on disk.
 */
@RunWith(AndroidJUnit4::class)
class NetworkRepositoriesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A new server per test, so the routes and state in this instance never leak between tests.
     */
    private lateinit var server: HttpServer
    private lateinit var network: RetrofitNetwork
    private lateinit var storeScope: CoroutineScope
    private lateinit var preferences: UserPreferencesDataSource

    /** Backend state: saved custom EQs by id, the requests seen, and the answer to user/save. */
    private val soundEffects = linkedMapOf<String, JsonObject>()
    /**
     * Path and raw body of every request in arrival order; filled under a lock because the server
     * handles requests on its own threads.
     */
    private val seen = mutableListOf<Pair<String, String>>()
    /**
     * Any value other than 200 makes user/save answer with a failure envelope carrying this code.
     */
    private var userSaveCode = 200

    /**
     * Wraps raw JSON data in the success envelope the network layer unwraps.
     */
    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    /**
     * The first matching branch wins, so the DELETE branch must stay above the general
     * sound-effects branch, which would otherwise also take DELETE requests; an unmatched path
     * gets a 404 envelope.
     */
    private fun answer(method: String, path: String, body: String): String = when {
        path == "/api/v1/app/login" -> ok(
            """{"id":"42","email":"mei@example.com","nickName":"Mei","sex":"1","phone":"555"}"""
        )
        path == "/api/v1/app/user/save" -> if (userSaveCode == 200) {
            val request = Json.parseToJsonElement(body).jsonObject
            // The request's nickName is echoed as a JSON element, so the stored name can only come
            // from the server's answer.
            ok("""{"accountType":"1","activeTime":null,"id":"42","nickName":${request["nickName"]},"sex":"1","username":"mei"}""")
        } else {
            """{"code":$userSaveCode,"message":"not allowed","success":false,"traceId":"t"}"""
        }
        path == "/api/v1/app/user/sound-effects" && method == "POST" -> {
            val request = Json.parseToJsonElement(body).jsonObject
            // Ids come from the map's size, so the first EQ saved is eq-1.
            val id = "eq-${soundEffects.size + 1}"
            soundEffects[id] = request
            ok("""{"id":"$id","name":${request["name"]}}""")
        }
        path.startsWith("/api/v1/app/user/sound-effects/") && method == "DELETE" ->
            ok((soundEffects.remove(path.substringAfterLast('/')) != null).toString())
        path.startsWith("/api/v1/app/user/sound-effects/") -> {
            // For /api/v1/app/user/sound-effects/1/AA:BB:CC:00:11:22, split('/') starts with an
            // empty string, so index 6 is "1", the list type.
            val type = path.split('/')[6]
            // Only EQs whose saved request has listGeneratedBy equal to the type are listed, and
            // freq, gain and quality must be JSON primitives, or the !! and jsonPrimitive calls
            // throw inside the handler.
            val list = soundEffects.filterValues { it["listGeneratedBy"]!!.jsonPrimitive.content == type }
                .map { (id, eq) ->
                    fun list(key: String) = eq[key]!!.jsonPrimitive.content
                    """{"id":"$id","name":${eq["name"]},"fjson":"${list("freq")}","gainJson":"${list("gain")}",""" +
                        """"qjson":"${list("quality")}","masterGain":"${eq["globalGain"]}","type":"$type"}"""
                }
            ok("""{"soundEffectList":[${list.joinToString(",")}]}""")
        }
        path == "/api/v1/app/oss/upload-image" -> ok("""{"link":"https://img.example/fb-1.jpg"}""")
        path == "/api/v1/app/feedback/save" -> ok("""{"id":1,"status":0}""")
        else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
    }

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One context at / takes every path, and each request is recorded before it is answered.
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.path
            synchronized(seen) { seen += path to body }
            val bytes = answer(exchange.requestMethod, path, body).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The HTTP status is always 200; failure is signalled only by the envelope's code,
            // which is what the repositories must read.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Set only after start so the chosen port is known, and before RetrofitNetwork is built
        // below.
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")

        // The datastore runs in this scope; tearDown cancels it and waits for it to finish.
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        // The call factory goes through DoubleCheck.lazy as the component wires it, and
        // HeadersInterceptor reads the same preferences the tests write.
        network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
    }

    @After
    fun tearDown() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        // Joining makes sure the datastore's work has stopped before the next test opens the same
        // file.
        storeScope.coroutineContext.job.cancelAndJoin()
    }

    /**
     * A getter, so each use makes a new repository, all over the one shared preferences source.
     */
    private val userDataRepository get() =
        OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper())

    /** Stand-in for an interface whose app implementation is not built yet: answers only [answers]. */
    private inline fun <reified T> partial(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap().getOrElse(method.name) { throw UnsupportedOperationException(method.name) }
        } as T

    @Test
    fun loginStoresTheAccountInTheUserDatastore() = runBlocking {
        // A guest id is set first so the test can show that login clears it.
        preferences.setGuestUniqueId("guest-3")
        val accounts = NetworkAccountRepository_Factory.newInstance(network, userDataRepository)

        // Taking only the first item: the account is saved by the time it arrives.
        val login = accounts.login("mei@example.com", "md5-of-pw", "", "1").first()

        assertEquals("42", login.id)
        val user = preferences.userData.first()
        assertTrue(user.loggedIn)
        assertEquals("42", user.userId)
        assertEquals("Mei", user.userName)
        assertEquals("mei@example.com", user.userEmail)
        assertEquals("555", user.userPhone)
        assertEquals("", user.guestUniqueId)
        // single also checks that exactly one login request was sent.
        val (_, body) = seen.single { it.first == "/api/v1/app/login" }
        val sent = Json.parseToJsonElement(body).jsonObject
        assertEquals("mei@example.com", sent["username"]!!.jsonPrimitive.content)
        assertEquals("1", sent["accountType"]!!.jsonPrimitive.content)
    }

    @Test
    fun profileUpdateStoresTheServersAnswerAndAFailingCodeChangesNothing() = runBlocking {
        preferences.setUserName("Mei")
        val settings = NetworkUserSettingsRepository_Factory.newInstance(network, userDataRepository)

        // The server echoes the new nickname, and the datastore takes it from that answer.
        assertTrue(settings.setUserInfo("42", "Mei Ling", null, null).isSuccess)
        assertEquals("Mei Ling", preferences.userData.first().userName)

        // Any non-200 code makes user/save answer with a failure envelope.
        userSaveCode = 40001
        val failed = settings.setUserInfo("42", "Someone Else", null, null)
        // The failure comes back as a Result holding a ResponseException with the envelope's
        // message, and the stored name stays as it was.
        assertEquals("not allowed", (failed.exceptionOrNull() as ResponseException).msg)
        assertEquals("Mei Ling", preferences.userData.first().userName)
    }

    @Test
    fun customEqIsSavedListedAndDeleted() = runBlocking {
        // The user id is set before any EQ call is made.
        preferences.setUserId("42")
        val earbuds = SpDevice(address = "AA:BB:CC:00:11:22", name = "Peats Buds", code = "PB01")
        val equalizers = DefaultEqualizerRepository_Factory.newInstance(
            network,
            preferences,
            partial<DeviceRepository>("getConnectedDevice" to flowOf(earbuds)),
            partial<BluetoothRepository>(),
            Dispatchers.IO,
        )
        val mine = Equalizer(
            name = "Vocals",
            bands = listOf(EqualizerBand(0, 100.0, -2.0, 1.0), EqualizerBand(1, 1000.0, 3.5, 0.7)),
            masterGain = -1.0,
        )

        // saveCustomEqualizer emits a nullable EQ; !! turns a null into a failed test.
        val saved = equalizers.saveCustomEqualizer(mine).first()!!
        val listed = equalizers.getCustomEqualizers().first().single()

        assertEquals("Vocals", saved.name)
        assertEquals(saved.id, listed.id)
        assertEquals("Vocals", listed.name)
        assertEquals(EqStyleEnum.CUSTOM, listed.style)
        assertEquals(listOf(100.0, 1000.0), listed.bands.map { it.frequency })
        assertEquals(listOf(-2.0, 3.5), listed.bands.map { it.gain })
        assertEquals(-1.0, listed.masterGain, 0.0)
        // The list request carries type 1 and the connected device's address in its path.
        assertTrue(seen.any { it.first == "/api/v1/app/user/sound-effects/1/AA:BB:CC:00:11:22" })

        assertTrue(equalizers.deleteCustomEqualizer(listed).first())
        // The list is refreshed before it is read again, so the empty result comes from the server
        // after the delete.
        equalizers.refreshCustomEqualizers()
        assertEquals(emptyList<Equalizer>(), equalizers.getCustomEqualizers().first())
    }

    @Test
    fun anEqWhoseListsAreEmptyHasNoBands() {
        // "[]", "" and "[ ]" all count as empty band lists, in both the preset mapping and the
        // custom mapping; no server is involved here.
        val preset = NetworkPresetEq(
            masterGain = "0", code = "EQ-X", fjson = "[]", gainJson = "[]", qjson = "",
            name = "Flat", bgImage = null, lable = null, id = "p9", orderValue = 0, paramAppend = "2",
        )
        val effects = NetworkCustomizeEq(listOf(NetworkCustomizeEq.SoundEffect("e1", "Flat", "[]", "", "[ ]", "0", "1")))

        assertEquals(emptyList<EqualizerBand>(), preset.asExternalModel().bands)
        assertEquals(emptyList<EqualizerBand>(), effects.asExternalModel().single().bands)
    }

    @Test
    fun feedbackIsSubmittedWithTheUploadedPicture() = runBlocking {
        val picture = File(context.cacheDir, "feedback.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val service = NetworkServiceRepository_Factory.newInstance(network)

        // The link returned by the upload is passed on in the feedback below, and the server's
        // recorded body shows it arrived as feedbackImage.
        val link = service.imageUpload(picture.absolutePath).getOrThrow().link
        val result = service.submitFeedback(
            content = "Left bud crackles", email = "mei@example.com", feedbackImage = link,
            frequency = "often", phone = "", productId = "7", triggerTime = "2024-05-01", userId = "42",
        )

        assertEquals("https://img.example/fb-1.jpg", link)
        assertTrue(result.isSuccess)
        val sent = Json.parseToJsonElement(seen.single { it.first == "/api/v1/app/feedback/save" }.second).jsonObject
        assertEquals(link, sent["feedbackImage"]!!.jsonPrimitive.content)
        assertEquals("Left bud crackles", sent["content"]!!.jsonPrimitive.content)
    }
}
