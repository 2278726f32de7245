/*
 * Checks the feedback flow end to end against a local HTTP server. The view model is built from
 * the generated factories with real DataStore preferences and RetrofitNetwork. A small picture is
 * uploaded, and the link that comes back is fed into a feedback submission. setUp starts the
 * server and points peats.backend.url at it before the test builds the network. The handler
 * records every request path and body in seen, which the test reads back to check what was sent.
 * Both view-model calls report through callbacks, so the test pumps the main looper with idleUntil
 * after each call; tearDown then undoes the property, stops the server and joins the DataStore
 * scope.
 */
package com.prirolin.peats.v2.feature.customerservice

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.impl.NetworkProductRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkServiceRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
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
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Feedback with a picture, through FeedbackViewModel as its Dagger factory builds it: the picture
 * is uploaded, its link goes into the submitted feedback. The backend is a JDK HTTP server on this
 * machine (peats.backend.url) that keeps what it is sent.
 */
@RunWith(AndroidJUnit4::class)
class FeedbackViewModelTest {
    /**
     * Robolectric's application context, used for the DataStore, the offline cache interceptor,
     * the i18n repository and the picture file.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: HttpServer
    /**
     * Scope handed to DataStore; it is created fresh in setUp and cancelled and joined in
     * tearDown, so no DataStore work outlives its test.
     */
    private lateinit var storeScope: CoroutineScope
    /**
     * Path and body of each request in arrival order; it is written on the server's handler thread
     * and read on the test thread, so every access goes through synchronized(seen).
     */
    private val seen = mutableListOf<Pair<String, String>>()

    /**
     * Wraps a data JSON fragment in the success envelope, so ok("{}") yields code 200, success
     * true and that empty object as data.
     */
    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; the real port is read back from server.address
        // when the URL property is set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.path
            // The request is recorded before the answer is chosen, so the upload link below counts
            // this request too: the first request makes it fb-1.jpg, which the test asserts.
            synchronized(seen) { seen += path to body }
            // Unknown paths still get HTTP 200 but with code 404 and success false in the body, so
            // a wrong route shows up as a failed result rather than a transport error.
            val answer = when (path) {
                "/api/v1/app/oss/upload-image" -> ok("""{"link":"https://img.example/fb-${seen.size}.jpg"}""")
                "/api/v1/app/feedback/save" -> ok("""{"id":1,"status":0}""")
                else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact byte length of the body is sent as the content length before the body is
            // written.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // Set after start so the port is known, and before the test method builds RetrofitNetwork.
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    @After
    fun tearDown() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        // cancelAndJoin waits until the DataStore coroutines in this scope have finished, so none
        // of them runs on into the next test.
        storeScope.coroutineContext.job.cancelAndJoin()
    }

    /** Runs the main looper (where viewModelScope runs) until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        // Gives up after about ten seconds without failing; a condition that never held then shows
        // up as a failed assertion afterwards.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each round runs the main looper's pending work, then sleeps 10 ms so replies
            // arriving on other threads can post their results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun feedbackIsSubmittedWithTheUploadedPicture() {
        // Builds the user preferences data source the way the generated DataStore module factories
        // do, over storeScope and the IO dispatcher.
        val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        // The call factory is wrapped in DoubleCheck.lazy, so the OkHttp factory is created once,
        // on first use.
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        // The service and product repositories share this one network, and the user data
        // repository uses the same preferences as the headers interceptor.
        val viewModel = FeedbackViewModel_Factory.newInstance(
            NetworkServiceRepository_Factory.newInstance(network),
            NetworkProductRepository_Factory.newInstance(network),
            OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper()),
            DefaultI18nRepository(context),
            context,
        )
        // Three arbitrary bytes are enough, since the local server accepts any upload body.
        val picture = File(context.cacheDir, "feedback.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        // As the screen does: upload the picked picture, then submit with the link it got back.
        var link: String? = null
        // A separate flag marks that the callback ran, so the wait ends even if the link it
        // delivers is null.
        var uploaded = false
        viewModel.imageUpload(picture.absolutePath) { link = it; uploaded = true }
        idleUntil { uploaded }
        // Stays null until the submit callback answers, which is what the wait below tests for.
        var submitted: Boolean? = null
        viewModel.submitFeedback(
            content = "Left bud crackles",
            email = "mei@example.com",
            feedbackImage = link,
            frequency = "1",
            productId = "7",
            triggerTime = "2024-05-01 10:00",
            userId = "42",
        ) { submitted = it }
        idleUntil { submitted != null }

        assertEquals("https://img.example/fb-1.jpg", link)
        assertEquals(true, submitted)
        // single throws unless exactly one feedback save request reached the server, so a repeated
        // or missing submission fails here.
        val sent = Json.parseToJsonElement(synchronized(seen) { seen.single { it.first == "/api/v1/app/feedback/save" } }.second).jsonObject
        assertEquals(link, sent["feedbackImage"]!!.jsonPrimitive.content)
        assertEquals("Left bud crackles", sent["content"]!!.jsonPrimitive.content)
        assertEquals("7", sent["productId"]!!.jsonPrimitive.content)
    }
}
