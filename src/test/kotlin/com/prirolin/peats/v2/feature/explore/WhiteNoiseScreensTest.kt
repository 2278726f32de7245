/*
 * Runs the white noise and player screens under Robolectric and Compose against a local JDK HTTP
 * server, an in-memory Room dao and the real user datastore. A test builds the player first, bound
 * to a Robolectric-created PlaybackService. It then builds the repositories, which point the
 * backend URL property at the server before the network is built. Last comes the ViewModel that
 * the screen route receives. Assertions read the player's currentUrls, the dao's rows, the screen
 * text and the intents of started services. One test calls NoiseGroupSelectAction directly with
 * plain callbacks and no UI.
 */
package com.prirolin.peats.v2.feature.explore

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.data.repository.impl.NetworkNoiseRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.database.PaDatabase
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.model.data.NoiseGroup
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager
import com.prirolin.peats.v2.feature.explore.playing.CountdownManager
import com.prirolin.peats.v2.feature.explore.playing.PlaybackService
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The white noise page and the player page as the app builds them: their ViewModels over the noise
 * repository (RetrofitNetwork against a JDK HTTP server), an in-memory Room database, the user
 * datastore and the AudioPlayerManager bound to PlaybackService.
 */
@RunWith(AndroidJUnit4::class)
class WhiteNoiseScreensTest {
    @get:Rule
    val composeRule = createComposeRule()

    /**
     * JUnit makes a new instance of this class for each test method, so these fields give every
     * test its own database, scope and server.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * SupervisorJob keeps one failing datastore coroutine from cancelling the rest; tearDown
     * cancels the whole scope.
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The database is in memory, so it starts empty in every test; rows exist only from inserts
     * made by the test or by the ViewModels.
     */
    private val dao = Room.inMemoryDatabaseBuilder(context, PaDatabase::class.java).build().playingDao()

    /**
     * Wraps the given JSON in the success envelope; data is spliced in raw, so it must already be
     * valid JSON.
     */
    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""
    private fun sound(id: Int, name: String) =
        """{"id":"$id","name":"$name","image":"","orderValue":$id,"selected":"0","soundUrl":"http://127.0.0.1/$name.mp3","subjectColor":"#336699"}"""

    /**
     * Port 0 lets the OS pick a free port, which repositories() reads back from
     * server.address.port; a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The "/" context receives every path; any route not listed gets a 404 envelope in the
        // body.
        createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/api/v1/app/soundSource/list" -> ok(
                    """[{"id":1,"name":"Rain","image":"","soundUrl":"http://127.0.0.1/Rain.mp3","selected":"0","orderValue":1,"subjectColor":"#336699"},""" +
                        """{"id":2,"name":"Waves","image":"","soundUrl":"http://127.0.0.1/Waves.mp3","selected":"0","orderValue":2,"subjectColor":"#993366"},""" +
                        """{"id":3,"name":"Fire","image":"","soundUrl":"http://127.0.0.1/Fire.mp3","selected":"0","orderValue":3,"subjectColor":"#669933"}]"""
                )
                "/api/v1/app/recommendSound/list" -> ok(
                    """[{"id":"7","name":"Sleep","image":"","orderValue":1,"selected":"0","soundIds":"1,2,3",""" +
                        """"soundSourceResponseList":[${sound(1, "Rain")},${sound(2, "Waves")},${sound(3, "Fire")}]}]"""
                )
                "/api/v1/app/userSoundSource/list" -> ok("""[{"id":"c1","name":"My mix","userId":42,"soundSourceResponseList":[${sound(1, "Rain")}]}]""")
                else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
            }
            // The length comes from the encoded bytes, not the string, so the declared size
            // matches what is written.
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Status is 200 even for the 404 envelope, so any failure shows only in the body's
            // code and success fields.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // The server starts during construction, so it already runs before the test method's first
        // request.
        start()
    }

    @After
    fun tearDown() {
        // Stops the datastore coroutines that were started on this scope.
        storeScope.cancel()
        // Clearing the property keeps a later test from inheriting the port of this server, which
        // is about to stop.
        System.clearProperty("peats.backend.url")
        server.stop(0)
    }

    private fun audioPlayerManager(): AudioPlayerManager {
        // Android hands a bound client the service's binder; Robolectric needs the service given.
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        // Registers the service's binder for its ComponentName, so a bindService to
        // PlaybackService is answered with that binder.
        shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, PlaybackService::class.java),
            service.onBind(Intent(context, PlaybackService::class.java)),
        )
        // Built after the registration, so any bind the manager makes gets the binder registered
        // above.
        return AudioPlayerManager(context)
    }

    private fun repositories(): Pair<com.prirolin.peats.v2.core.data.repository.NoiseRepository, com.prirolin.peats.v2.core.data.repository.UserDataRepository> {
        // The base URL ends in a slash, as Retrofit base URLs require.
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        // Builds the datastore through the generated Dagger factories, with its work on
        // storeScope.
        val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        // Blocks until the user id is stored, so it is in place before any request is made; 42
        // also matches the userId in the saved-mix response.
        runBlocking { preferences.setUserId("42") }
        // DoubleCheck.lazy delays creating the OkHttp call factory until first use and then reuses
        // that one instance.
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        // The noise repository comes first and the user data repository second, matching the
        // destructuring in the tests.
        return NetworkNoiseRepository_Factory.newInstance(network) to
            OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper())
    }

    /**
     * Polls for up to 10 seconds until some node shows the text, because screen content waits on
     * server responses.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun tappingARecommendedMixStoresItPlaysItsSoundsAndOpensThePlayer() {
        val player = audioPlayerManager()
        val (noise, user) = repositories()
        val viewModel = WhiteNoiseViewModel(noise, dao, user, player)
        var playerOpened = 0
        composeRule.setContent {
            WhiteNoiseScreenRoute(onBack = {}, navigateToPlay = { playerOpened++ }, viewModel = viewModel)
        }

        // "Sleep" appears only after the recommendSound response has loaded.
        waitForText("Sleep")
        composeRule.onNodeWithText("White noise").assertExists()
        composeRule.onNodeWithText("Diy").assertExists()
        composeRule.onNodeWithText("Sleep").performClick()

        assertEquals(1, playerOpened)
        // The URL order follows soundSourceResponseList: Rain, Waves, Fire.
        assertEquals(listOf("Rain", "Waves", "Fire").map { "http://127.0.0.1/$it.mp3" }, player.currentUrls)
        // The row is written asynchronously, so the test polls until the dao holds exactly one
        // row, titled Sleep.
        composeRule.waitUntil(10_000) { runBlocking { dao.getAll().first() }.map { it.title } == listOf("Sleep") }
    }

    @Test
    fun aSavedMixOfOneSoundPlaysThatSoundAlone() {
        val player = audioPlayerManager()
        val (noise, user) = repositories()
        composeRule.setContent {
            WhiteNoiseScreenRoute(onBack = {}, navigateToPlay = {}, viewModel = WhiteNoiseViewModel(noise, dao, user, player))
        }
        // Switches to the tab that lists the user's saved mixes from userSoundSource/list.
        waitForText("It is mine")
        composeRule.onNodeWithText("It is mine").performClick()
        waitForText("My mix")
        composeRule.onNodeWithText("My mix").performClick()

        assertEquals(listOf("http://127.0.0.1/Rain.mp3"), player.currentUrls)
        composeRule.waitUntil(10_000) { runBlocking { dao.getAll().first() }.map { it.title } == listOf("My mix") }
        val stored = runBlocking { dao.getAll().first() }.single()
        // The single sound, Rain with id 1, fills the first slot; the empty slots hold id 0 and
        // are disabled.
        assertEquals(listOf(1, 0, 0), listOf(stored.id1, stored.id2, stored.id3))
        assertEquals(listOf(true, false, false), listOf(stored.enable1, stored.enable2, stored.enable3))
    }

    @Test
    fun aDiySoundTappedBeforeAnyMixIsStoredStartsOne() {
        val stored = mutableListOf<PlayingEntity>()
        val played = mutableListOf<List<String>>()
        val rain = NoiseGroup(4, "Rain", null, "http://127.0.0.1/Rain.mp3", "0", 0, "#3366CC")

        // Calls the action with no stored mix, callbacks that record the stored entity and the
        // played URLs, and an empty state map.
        NoiseGroupSelectAction(emptyList(), { stored += it }, { played += it }, mutableStateOf(emptyMap()))(rain)

        // Unlike the saved mix, a DIY sound starts in the third slot: id 4 lands in id3 and id1
        // and id2 stay 0.
        assertEquals(listOf(0, 0, 4), stored.single().let { listOf(it.id1, it.id2, it.id3) })
        assertEquals(listOf("http://127.0.0.1/Rain.mp3"), played.single())
    }

    @Test
    fun sleepTimerCountsDownAndPausesPlaybackWhenItRunsOut() {
        val player = audioPlayerManager()
        val (noise, user) = repositories()
        runBlocking {
            // One stored mix whose first slot is Rain, so the player screen shows "Rain" without
            // any request.
            dao.insertAll(PlayingEntity(title = "Sleep", name1 = "Rain", mp3A = "http://127.0.0.1/Rain.mp3", enable1 = true))
        }
        val viewModel = PlayViewModel(noise, dao, user, player)
        val countdownManager = CountdownManager(player, context)
        composeRule.setContent {
            PlayMusicScreenRoute(onBack = {}, viewModel = viewModel, countdownManager = countdownManager)
        }
        waitForText("Rain")

        // Scrolls the 15:00 option into view before clicking, since it may sit off screen.
        composeRule.onNodeWithText("15:00").performScrollTo().performClick()
        // Advancing the main looper 2 seconds moves the timer from 15:00 to a string starting with
        // 14:5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val left = countdownManager.timeString.value
        assertTrue(left, left.startsWith("14:5"))
        composeRule.onNodeWithText(left).assertExists()

        // Advancing 15 more minutes runs past the end, so the earlier countdown text disappears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        composeRule.onNodeWithText(left).assertDoesNotExist()
        // The binding's own start carries no action; the timer's end sends the pause.
        val started = generateSequence { shadowOf(context as Application).nextStartedService }.map { it.action }.toList()
        // filterNotNull drops intents without an action, so only one started intent may carry an
        // action, and it must be ACTION_PAUSE.
        assertEquals(listOf("ACTION_PAUSE"), started.filterNotNull())
    }
}
