/*
 * Drives the Home screen end to end under Robolectric. A local JDK HTTP server answers the
 * product, feature and latest-firmware requests. RecordingLink acts as the earbuds: it captures
 * every frame sent and emits canned replies into dataFlow. The fields build the shared pieces in
 * declaration order, so the server is started and its URL is published before the preferences,
 * network and repositories below it are created. Each test first prepares its state (either a
 * connected device with product and features saved, or nothing), then builds a fresh
 * HomeViewModel, shows HomeScreenRoute and polls the UI or the sent frames with await.
 */
package com.prirolin.peats.v2.feature.home

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.di.OtaUpgradeFactory_Factory
import com.prirolin.peats.ota.ActionsSemiOtaModel
import com.prirolin.peats.ota.BesOtaModel
import com.prirolin.peats.ota.FotaOtaModel
import com.prirolin.peats.ota.JieLiOtaModel
import com.prirolin.peats.ota.QualcommOtaModel
import com.prirolin.peats.ota.WuQiOtaModel
import com.prirolin.peats.sdksource.jieli.bluetooth.BluetoothHelper
import com.prirolin.peats.sdksource.jieli.ota.OTAManager
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.utils.hexToByteArray
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DefaultPreferencesRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository
import com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkBtConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.database.di.DaosModule
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.SimplePreferencesDataSource
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.doman.C30PatchUseCase
import com.prirolin.peats.v2.core.doman.CheckEqConflictResetUseCase
import com.prirolin.peats.v2.core.doman.CheckOtaUpdateAvailabilityUseCase
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase
import com.prirolin.peats.v2.core.doman.GetIsDolbySupportedUseCase
import com.prirolin.peats.v2.core.doman.GetLdacConflictFeaturesUseCase
import com.prirolin.peats.v2.core.doman.ManageAncEnvAdaptiveUseCase
import com.prirolin.peats.v2.core.doman.ObserveFeatureStateUpdateUseCase
import com.prirolin.peats.v2.core.doman.ResetDeviceUseCase
import com.prirolin.peats.v2.core.doman.SetFeatureStateUseCase
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.download.FileDownloader
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The Home dashboard through HomeViewModel as the Dagger component builds it: Room in memory, the
 * backend a JDK HTTP server, the earbuds a link that records what is sent and replies in the
 * generic protocol.
 */
@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    /**
     * Compose rule that hosts the screen; show() sets its content once per test.
     */
    @get:Rule
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One database per test instance. Its DAOs feed both the Bluetooth and the device
     * repositories, and tearDown closes it.
     */
    private val db = DatabaseModule.providePaDatabase(context)
    /**
     * A single link is shared by the Bluetooth repository and the test body. Frames the view model
     * sends land in link.sent, and link.reply feeds bytes back into the repository.
     */
    private val link = RecordingLink()
    /**
     * Scope that runs the preferences DataStore. SupervisorJob keeps one failed child from
     * cancelling the rest, and tearDown cancels the scope.
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Address used for connect, for the saved SpDevice and for every later lookup in the first
     * test.
     */
    private val address = "AA:BB:CC:00:11:22"

    /**
     * A feature command definition carried as a string inside the features JSON, so its quotes are
     * backslash-escaped. The raw string keeps the backslashes, and the outer JSON parser turns
     * them back into quotes. The statusMeaning labels are the texts the first test later clicks.
     */
    private val anc = """{\"getCmd\":\"0x0310\",\"setCmd\":\"0x0311\",\"statusList\":[0,1,2],""" +
        """\"statusMeaning\":{\"0\":\"Normal\",\"1\":\"Noise cancelling\",\"2\":\"Transparency\"}}"""

    /**
     * Wraps data in the success envelope used by every routed answer. data is spliced in raw, so
     * it must already be valid JSON.
     */
    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    /**
     * Maps a request path to a response body. The product and latest-firmware routes match
     * exactly. The features route matches by prefix, so any version segment after PB01 is served.
     * Every other path gets the failure envelope.
     */
    private fun answer(path: String): String = when {
        path == "/api/v1/app/products/PB01" -> ok(
            """{"id":7,"categoryId":1,"productName":"Peats Buds","otaCode":"PB01","brandName":"Peats","type":"1",""" +
                """"isNew":"1","productImage":"p.png","leftImage":"l.png","colorList":[]}""",
        )
        path.startsWith("/api/v1/app/firmware/supported-features/PB01/") -> ok(
            """{"id":1,"otaCode":"PB01","bluetoothName":"Peats Buds","otaVersion":"1.2.0","versionCode":1,""" +
                """"schemeCode":"WUQI","upgrade":false,"forceUpdate":false,"languageList":[],"functionResponses":[""" +
                """{"groupId":"G1","groupName":"Sound","orderValue":0,"funcResponseList":[""" +
                """{"id":11,"code":"FSN08","groupId":"G1","funName":"Noise control","styleType":"4","displayPage":"1",""" +
                """"command":"$anc","orderValue":0}]}]}""",
        )
        // Matched exactly, so the update offer whose descList holds Better ANC appears only if the
        // request carries V1.2.0.
        path == "/api/v1/app/firmware/latest/PB01/V1.2.0" -> ok(
            """{"id":"7","otaCode":"PB01","descList":["Better ANC"],"otaVersion":"V1.3.0","forceUpdate":false,""" +
                """"upgrade":true,"ossUrl":"","otaSize":0.0,"ossFileList":[]}""",
        )
        else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
    }

    /**
     * Port 0 lets the OS pick a free port, and backlog 0 takes the system default. The single root
     * context handles every path.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val bytes = answer(exchange.requestURI.path).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // Every answer, including the no-route envelope, goes out as HTTP 200 with an exact
            // Content-Length. Failure shows only in the JSON code and success fields.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
        // Set inside the initializer so the base URL exists before the network field below is
        // built; tearDown clears it.
        System.setProperty("peats.backend.url", "http://127.0.0.1:${this.address.port}/api/v1/app/")
    }

    /**
     * User preferences backed by a DataStore that runs on storeScope. The same instance feeds the
     * headers interceptor and the user data repository.
     */
    private val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
        `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
            .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
            ),
    )
    /**
     * Network client with the interceptor chain. DoubleCheck.lazy creates the OkHttp call factory
     * once, on first use.
     */
    private val network = RetrofitNetwork(
        NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
        DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
        HeadersInterceptor(preferences),
        SignatureInterceptor(),
        OfflineCacheInterceptor(context),
    )
    private val io = Dispatchers.IO
    private val bluetooth = DefaultBluetoothRepositoryImpl(
        link, BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.Unconfined, context,
    )
    /**
     * Device repository over the same database that reaches the backend through network. The first
     * test calls it directly to store the device, product and features before the screen exists.
     */
    private val devices = DefaultDeviceRepository(
        DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
        DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, bluetooth,
        NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(), io,
    )
    private val userData = OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper())

    /**
     * Builds a new HomeViewModel on each call, so it must run after the test has prepared the
     * device state the view model should see. Firmware gets a FileDownloader from unused, which
     * throws on any call, and an OTA factory over every chip model.
     */
    private fun homeViewModel(): HomeViewModel {
        val firmware = FirmwareRepositoryImpl_Factory.newInstance(
            network, context, unused<FileDownloader>(), bluetooth,
            OtaUpgradeFactory_Factory.newInstance(
                db.deviceDao(), FotaOtaModel(context), ActionsSemiOtaModel(context),
                JieLiOtaModel(context, OTAManager(context, null, null), BluetoothHelper(context, null, null, null)),
                QualcommOtaModel(context), WuQiOtaModel(context), BesOtaModel(context),
            ),
        )
        // One equalizer repository instance goes both to covePro and to the EQ conflict check, and
        // covePro itself is passed to the view model as well.
        val eq = DefaultEqualizerRepository(network, preferences, devices, bluetooth, io)
        val covePro = CoveProDydDynamicBassUseCase(
            eq, devices, bluetooth, DefaultPreferencesRepository(SimplePreferencesDataSource(context)), io,
        )
        return HomeViewModel_Factory.newInstance(
            devices, bluetooth, NetworkBtConnLogReportRepository(network, userData, devices, io),
            SetFeatureStateUseCase(bluetooth, devices), ResetDeviceUseCase(devices, bluetooth, io),
            ObserveFeatureStateUpdateUseCase(bluetooth, devices), GetIsDolbySupportedUseCase(context), io,
            ManageAncEnvAdaptiveUseCase(bluetooth), DoubleCheck.lazy { GetLdacConflictFeaturesUseCase(devices) },
            C30PatchUseCase(devices), CheckOtaUpdateAvailabilityUseCase(firmware, devices, userData),
            CheckEqConflictResetUseCase(eq, bluetooth, covePro), covePro, DefaultI18nRepository(context), userData,
        )
    }

    /**
     * Hosts the route with every navigation callback as a no-op, so a click that would navigate
     * leaves the screen where it is. stateValue is fixed at 0.
     */
    private fun show(viewModel: HomeViewModel) = compose.setContent {
        HomeScreenRoute(
            onRoute = { _, _, _ -> }, onDevices = {}, onLogin = {}, onOtaUpgrade = {}, onDeviceInfo = {},
            onAppGuide = {}, onCustomGestures = {}, onEqualizer = {}, onDualDevice = {}, onSealDetection = {},
            onFindHeadphone = {}, onPromptSound = {}, onUserGuide = {}, stateValue = 0,
            onCustomerService = { _, _, _ -> }, viewModel = viewModel,
        )
    }

    /**
     * Runs after each test in this order: drop the URL property, stop the server with no grace
     * period, cancel the DataStore scope without waiting, then close the database.
     */
    @After
    fun tearDown() {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.cancel()
        db.close()
    }

    @Test
    fun showsTheBatteryAndTheUpdateAndSwitchingNoiseControlSendsIt() {
        // Prepares a connected, fully described device before any view model exists. connect opens
        // RecordingLink, then the device, its product and its features are stored from the local
        // backend.
        runBlocking {
            bluetooth.connect(address, BluetoothDataSource.ConnectionType.SPP)
            devices.saveDevice(SpDevice(address = address, name = "Peats Buds", code = "PB01", version = "1.2.0", connected = true))
            devices.fetchAndSaveDeviceProduct(address, "PB01")
            devices.fetchAndSaveDeviceFeatures(address, "PB01", "1.2.0")
            // battery of the left bud, then of the right bud and the case
            link.reply("FF040001000A830650")
            // Two frames are concatenated into one emission. dataFlow keeps no replay, so replies
            // reach only collectors that are already subscribed when they are emitted.
            link.reply("FF040001000A830746" + "FF040001000A832332")
        }
        show(homeViewModel())

        // The update offer appears first, with the Better ANC note in its text. Cancel dismisses
        // it before the battery checks.
        await { compose.onAllNodesWithText("Better ANC", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Cancel").performClick()
        // The three percentages are the battery levels carried by the two replies emitted above.
        await { compose.onAllNodesWithText("80%").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("70%").assertExists()
        compose.onNodeWithText("50%").assertExists()

        // Picking this option must put exactly the frame below on the link. sent is read under its
        // lock because sendData may add to it from another thread.
        compose.onNodeWithText("Noise cancelling").performClick()
        await { synchronized(link.sent) { link.sent.any { it == "FF040001000A031101" } } }
    }

    @Test
    fun withoutAConnectedDeviceItShowsTheError() {
        // There is no connect and no saved device, so the screen must show its error text.
        show(homeViewModel())
        await { compose.onAllNodesWithText("没有连接的设备").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Polls up to 300 times. Each pass advances the main looper's clock by 50 ms, runs what falls
     * due, checks done, then sleeps 10 ms of real time so background work can progress. That
     * bounds the wait at 15 s of looper time plus about 3 s of real sleep before fail.
     */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Returns a dynamic proxy for interface T. Every call on it throws
     * UnsupportedOperationException carrying the method's name, so any use of the dependency
     * surfaces at once.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    /**
     * Fake earbuds link: connect and disconnect always succeed, readyToConnectDeviceFlow never
     * emits, and every frame sent is recorded as uppercase hex.
     */
    private class RecordingLink : BluetoothDataSource {
        val sent = mutableListOf<String>()
        override val readyToConnectDeviceFlow = emptyFlow<SpDevice>()
        /**
         * A MutableSharedFlow with no replay and no buffer: emit suspends until every current
         * collector has the bytes, and the bytes are dropped if no collector is subscribed.
         */
        override val dataFlow = MutableSharedFlow<ByteArray>()
        override suspend fun connect(deviceAddress: String, type: BluetoothDataSource.ConnectionType) = Result.success(deviceAddress)
        override suspend fun disconnect() = Result.success(Unit)
        override suspend fun sendData(data: ByteArray): Result<Unit> {
            // Writes two uppercase hex digits per byte. A negative Byte formats as its unsigned
            // value, so -1 becomes FF, matching the literal frames the test compares against.
            synchronized(sent) { sent.add(data.joinToString("") { "%02X".format(it) }) }
            return Result.success(Unit)
        }

        /**
         * Converts a hex string to bytes and emits them as if the earbuds had sent them;
         * concatenated frames go out as a single emission.
         */
        suspend fun reply(hex: String) = dataFlow.emit(hex.hexToByteArray())
    }
}
