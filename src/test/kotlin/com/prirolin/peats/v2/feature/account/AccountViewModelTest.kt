/*
 * Drives an e-mail login through AccountViewModel, wired by hand from the generated factories,
 * against a JDK HttpServer on a free loopback port, then reads the stored user back from the
 * preferences datastore. setUp starts the server, points the backend URL property at it and opens
 * the datastore on a scope of its own. The test builds RetrofitNetwork and the repositories over
 * that one preferences object, so the headers, the login write and the final read share a single
 * store. Every request path and body is recorded in seen, so the test can check what the app sent.
 * tearDown clears the property, stops the server and cancels the datastore scope.
 */
package com.prirolin.peats.v2.feature.account

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkSkipLoginRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * E-mail login through AccountViewModel as the Dagger component builds it, against a JDK HTTP
 * server standing in for the backend; the account lands in the user datastore on disk.
 */
@RunWith(AndroidJUnit4::class)
class AccountViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: HttpServer
    private lateinit var storeScope: CoroutineScope
    private lateinit var preferences: UserPreferencesDataSource
    /**
     * Path and body of every exchange, in arrival order; the server handler adds from its own
     * thread, so every access goes through synchronized(seen).
     */
    private val seen = mutableListOf<Pair<String, String>>()

    /**
     * Wraps a JSON value in the response envelope with code 200 and success true; data is spliced
     * in raw, so a string value must carry its own quotes, as the privacy and terms answers do.
     */
    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    /**
     * Matches the full request path exactly, including the /api/v1/app/ prefix set in setUp; any
     * other path gets an envelope with code 404 and success false, while the HTTP status sent
     * stays 200.
     */
    private fun answer(path: String): String = when (path) {
        "/api/v1/app/login" -> ok("""{"id":"42","email":"mei@example.com","nickName":"Mei","sex":"1","phone":"555"}""")
        "/api/v1/app/privacy" -> ok("\"https://example.com/privacy\"")
        "/api/v1/app/terms" -> ok("\"https://example.com/terms\"")
        "/api/v1/app/visitor/support-check" -> ok("true")
        else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
    }

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, read back later through server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.path
            synchronized(seen) { seen += path to body }
            val bytes = answer(path).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The fixed length must equal the byte count of the encoded body, or the client reads
            // a short or hanging response.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The prefix here matches the paths answer expects, and the trailing slash keeps relative
        // paths under it.
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        // SupervisorJob keeps one failed datastore coroutine from cancelling the rest; tearDown
        // cancels and joins this job.
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
    }

    @After
    fun tearDown() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        // Joining waits until the datastore's coroutines have finished, so none of them outlives
        // the test.
        storeScope.coroutineContext.job.cancelAndJoin()
    }

    @Test
    fun emailLoginStoresTheUser() {
        // The call factory is wrapped with DoubleCheck.lazy, so it is created on first use and
        // only once.
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        // The same repository instance goes to the account repository and to the view model, so
        // both write through one object.
        val userData = OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper())
        val viewModel = AccountViewModel_Factory.newInstance(
            NetworkAccountRepository_Factory.newInstance(network, userData),
            NetworkUrlRepository_Factory.newInstance(network),
            userData,
            DefaultI18nRepository(context),
            NetworkSkipLoginRepository_Factory.newInstance(network, Dispatchers.IO),
            context,
        )
        // Clears the guide flag first, so the later assertTrue on appGuideInitialized shows that
        // the login set it.
        runBlocking { userData.setAppGuideInitialed(false) }

        var signedIn = false
        viewModel.login("mei@example.com", "secret", "") { signedIn = true }
        // Polls for up to 10 s: each pass runs the tasks Robolectric holds on the main looper,
        // then sleeps 20 ms so network and datastore threads can progress.
        val deadline = System.currentTimeMillis() + 10_000
        while (!signedIn && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(signedIn)
        // Reads the user straight from the datastore rather than from the view model.
        val user = runBlocking { preferences.userData.first() }
        assertTrue(user.loggedIn)
        assertTrue(user.appGuideInitialized)
        assertEquals("42", user.userId)
        assertEquals("Mei", user.userName)
        assertEquals("mei@example.com", user.userEmail)
        // single fails if the login path was hit zero times or more than once; the lock matches
        // the handler's writes.
        val sent = Json.parseToJsonElement(synchronized(seen) { seen.single { it.first == "/api/v1/app/login" }.second }).jsonObject
        // The e-mail login is sent with accountType "1".
        assertEquals("1", sent["accountType"]!!.jsonPrimitive.content)
        // "secret" as the app sends it: upper-case hex MD5
        assertEquals("5EF50BDFAEBA5BE9DABDC9804099A663", sent["password"]!!.jsonPrimitive.content)
    }
}
