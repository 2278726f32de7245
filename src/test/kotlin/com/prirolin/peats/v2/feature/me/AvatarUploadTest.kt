/*
 * Exercises the avatar flow against a local JDK HTTP server, which records the path and body of
 * every request in seen and answers the upload and profile-save routes. setUp starts the server
 * and publishes its URL. The test then builds the preferences, the network and UserInfoViewModel
 * by hand, starts a collector on userData and writes a 3000×2000 JPEG. It hands that file to
 * uploadGalleryImage with a callback that forwards the shrunk path to imageUpload. idleUntil lets
 * the main looper and background work finish before the save result, the file width and the
 * recorded bodies are checked.
 */
package com.prirolin.peats.v2.feature.me

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUserSettingsRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A picture picked for the avatar goes through uploadGalleryImage: Luban shrinks it, then
 * UserInfoViewModel (built through its Dagger factory) uploads it and saves the link on the
 * profile. The backend is a JDK HTTP server on this machine.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarUploadTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: HttpServer
    private lateinit var storeScope: CoroutineScope
    /**
     * Holds the path and body of every request in arrival order. It is guarded by its own lock
     * because the handler runs on server threads and the test reads it afterwards.
     */
    private val seen = mutableListOf<Pair<String, ByteArray>>()

    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val path = exchange.requestURI.path
            synchronized(seen) { seen += path to body }
            val answer = when (path) {
                "/api/v1/app/oss/upload-image" -> ok("""{"link":"https://img.example/avatar.jpg"}""")
                "/api/v1/app/user/save" -> ok(
                    """{"accountType":"email","activeTime":null,"avatarUrl":"https://img.example/avatar.jpg","id":"42","nickName":"Mei","sex":"2","username":"mei"}"""
                )
                else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Always HTTP 200; failure shows only in the JSON code.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        // Created per test and cancelled and joined in tearDown, so the DataStore it runs is
        // stopped before the next test starts.
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    @After
    fun tearDown() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.coroutineContext.job.cancelAndJoin()
    }

    /**
     * Idles the main looper and sleeps 10 ms until done holds or 10 s pass. It returns quietly on
     * timeout, so a stalled flow shows up as the asserts failing, for example saved still being
     * null where true is expected.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun pickedPictureIsShrunkUploadedAndSavedOnTheProfile() {
        val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        // runBlocking waits for the DataStore write, so the id is stored before the network and
        // view model are built.
        runBlocking { preferences.setUserId("42") }
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        val userData = OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper())
        val viewModel = UserInfoViewModel_Factory.newInstance(
            userData,
            NetworkUserSettingsRepository_Factory.newInstance(network, userData),
        )
        // The profile screen collects the user data while it is shown.
        storeScope.launch(Dispatchers.Unconfined) { viewModel.userData.collect {} }
        // Dispatchers.Unconfined starts the collector on this thread at once; this wait then polls
        // until the first value is present.
        idleUntil { viewModel.userData.value != null }

        val photo = File(context.filesDir, "photo.jpg")
        // A blank 3000×2000 JPEG, large enough to trigger the shrink step.
        ImageIO.write(BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // Flag handed to uploadGalleryImage; once the callback chain completes, the test expects
        // it to be false.
        val waiting = mutableStateOf(true)
        var uploadedPath: String? = null
        var saved: Boolean? = null
        // The callback receives the shrunk file's path and a done continuation. It records the
        // path, uploads through the view model and passes the save result both to saved and back
        // to done.
        uploadGalleryImage(Uri.fromFile(photo), context, { path, done ->
            uploadedPath = path
            viewModel.imageUpload(path) { saved = it; done(it) }
        }, waiting)
        idleUntil { saved != null }

        // Size trace for the width check: the 3000 px side halves to 1500, which is still over
        // 1280, then to 750, so the shrunk file is 750×500.
        assertEquals(true, saved)
        assertEquals(false, waiting.value)
        // Luban's stand-in halves the picture until its longer side is at most 1280 px.
        assertEquals(750, ImageIO.read(File(uploadedPath!!)).width)
        // single fails unless exactly one request hit the upload route.
        val upload = synchronized(seen) { seen.single { it.first == "/api/v1/app/oss/upload-image" } }.second
        // The upload body must be larger than the shrunk file, which an empty or cut-short upload
        // could not be.
        assertTrue(upload.size > File(uploadedPath!!).length())
        // The save request must carry the link returned by the upload route, which shows that
        // imageUpload chained the two calls.
        val save = synchronized(seen) { seen.single { it.first == "/api/v1/app/user/save" } }.second.toString(Charsets.UTF_8)
        assertTrue(save, save.contains("https://img.example/avatar.jpg"))
    }
}
