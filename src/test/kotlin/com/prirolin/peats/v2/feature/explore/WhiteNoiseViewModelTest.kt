/*
 * Builds WhiteNoiseViewModel over RetrofitNetwork, which talks to an HttpServer in the same
 * process. The server answers three list routes with fixed JSON and records each request URI. The
 * test stores a user id and waits for the Success state. It then asks for the user's collections
 * and checks both the list shown and that the request carried userId=42. The server, the
 * backend-url system property and both coroutine scopes belong to one test and are torn down in
 * tearDown.
 */
package com.prirolin.peats.v2.feature.explore

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.impl.NetworkNoiseRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import com.prirolin.peats.v2.feature.explore.playing.PlaybackService
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The white-noise list as the app builds its ViewModel: the noise repository over RetrofitNetwork,
 * pointed by peats.backend.url at a JDK HTTP server, the Room database and the user datastore.
 */
@RunWith(AndroidJUnit4::class)
class WhiteNoiseViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The scope of the uiState collector; its work only runs when the Robolectric main looper is
     * idled.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Full request URIs, path plus query. Guarded by its own lock because the server's thread
     * writes them while the test thread reads.
     */
    private val seen = mutableListOf<String>()

    /**
     * Wraps data in the backend's success envelope. data is spliced in as raw text, so it must
     * already be valid JSON.
     */
    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    /**
     * Port 0 lets the system pick a free port, read back later from server.address; a backlog of 0
     * takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One handler serves every path and picks the reply by path alone, so a query string does
        // not change routing.
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            synchronized(seen) { seen += exchange.requestURI.toString() }
            val body = when (path) {
                "/api/v1/app/soundSource/list" -> ok(
                    """[{"id":1,"name":"Rain","image":"","soundUrl":"http://127.0.0.1/rain.mp3","selected":"0","orderValue":1,"subjectColor":"#336699"},""" +
                        """{"id":2,"name":"Waves","image":"","soundUrl":"http://127.0.0.1/waves.mp3","selected":"0","orderValue":2,"subjectColor":null}]"""
                )
                "/api/v1/app/recommendSound/list" -> ok(
                    """[{"id":"7","name":"Sleep","image":"","orderValue":1,"selected":"0","soundIds":"1,2"}]"""
                )
                "/api/v1/app/userSoundSource/list" -> ok("""[{"id":"c1","name":"My mix","userId":42}]""")
                else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
            }
            // Unknown paths still get HTTP 200; only the body carries code 404.
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is fixed to the body's byte count up front. use closes the response
            // stream, which ends the exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun tearDown() {
        // The collector is cancelled first, then the datastore scope.
        uiScope.cancel()
        storeScope.cancel()
        // Clears the backend URL so a later test in the same JVM does not inherit this server's
        // address.
        System.clearProperty("peats.backend.url")
        // stop(0) closes the server without waiting for exchanges in progress.
        server.stop(0)
    }

    /**
     * Up to 250 polls with 20 ms sleeps, so about 5 s, idling the main looper before each read.
     */
    private fun <T : Any> await(read: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        fail("timed out")
        throw IllegalStateException()
    }

    @Test
    fun loadsTheNoiseListsAndTheUsersCollections() {
        // Android hands a bound client the service's binder; Robolectric needs the service given.
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, PlaybackService::class.java),
            service.onBind(Intent(context, PlaybackService::class.java)),
        )
        // The port comes from the bound server. The property is set before RetrofitNetwork is
        // built.
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        // User 42 is stored before any request. HeadersInterceptor receives the same preferences,
        // and the collection query checked below carries 42.
        runBlocking { preferences.setUserId("42") }
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        val viewModel = WhiteNoiseViewModel(
            NetworkNoiseRepository_Factory.newInstance(network),
            DatabaseModule.providePaDatabase(context).playingDao(),
            OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper()),
            AudioPlayerManager(context),
        )
        uiScope.launch { viewModel.uiState.collect {} }

        val success = await { viewModel.uiState.value as? WhiteNoiseUiState.Success }
        // One group per sound source, in the order served.
        assertEquals(listOf("Rain", "Waves"), success.noise.map { it.groupName })
        assertEquals(listOf("Sleep"), success.noiseList.map { it.name })

        // The collection list is awaited until it is non-empty, since the request runs
        // asynchronously.
        viewModel.refreshCollectData()
        val collections = await { viewModel.collectList.value.takeIf { it.isNotEmpty() } }
        assertEquals("My mix", collections.single().name)
        // Matching the whole URI checks that the query is exactly userId=42, with no other
        // parameters.
        assertEquals(true, synchronized(seen) { seen.any { it == "/api/v1/app/userSoundSource/list?userId=42" } })

        viewModel.selectTab(2)
        // Read right after the call with no await, so selectTab must update selectedTab before it
        // returns.
        assertEquals(2, viewModel.selectedTab.value)
    }
}
