/*
 * Connects a pair of earbuds end to end. EarbudsRule registers them with Robolectric's Bluetooth
 * before each test, and ConnectionDeviceUseCase is wired through its factory over the dynamic
 * repository, the real database and RetrofitNetwork, which calls a local HTTP server. The graph is
 * held in lazy properties, built on first use inside a test, after setUp has started the server
 * and set the backend URL property. The use case, the feature observer and the assertions all
 * share one bluetoothRepository, one deviceRepository and one logRecords. Device info, product and
 * features are filled in by a background job after connectAndSetupDevice returns, so assertions
 * poll with eventually.
 */
package com.prirolin.peats.v2.core.doman

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.stub.earbuds.Earbuds
import com.prirolin.peats.stub.earbuds.EarbudsRule
import com.prirolin.peats.v2.core.bluetooth.BleBluetoothService
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.SppBluetoothService
import com.prirolin.peats.v2.core.bluetooth.di.BluetoothModule
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.bluetooth.utils.buildDataPacket
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource_Factory
import com.prirolin.peats.v2.core.data.di.CoroutinesModule
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository_Factory
import com.prirolin.peats.v2.core.data.repository.ExceptionReportRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl_Factory
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.DynamicBluetoothRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.QcyBluetoothRepository_Factory
import com.prirolin.peats.v2.core.database.di.DaosModule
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
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Connecting a pair of earbuds as the devices screen does: ConnectionDeviceUseCase built as its
 * Dagger factory builds it, over DynamicBluetoothRepository -> DefaultBluetoothRepositoryImpl ->
 * BluetoothDataSourceImpl -> SppBluetoothService, the real Room database, and RetrofitNetwork.
 * The earbuds are the stand-in (stubs/) behind Robolectric's Bluetooth shadows; the backend is a
 * JDK HTTP server.
 */
@RunWith(AndroidJUnit4::class)
class ConnectionDeviceUseCaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseModule.providePaDatabase(context)
    private val io = CoroutinesModule.provideIoDispatcher()
    /**
     * Shared by the DataStore, QcyBluetoothRepository and the connection monitor; tearDown cancels
     * it first.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var server: HttpServer

    @get:Rule
    val link = EarbudsRule(Earbuds("Opera05", ADDRESS, firmware = "Opera05_V1.0.3"))

    /**
     * Wraps data in the success envelope with code 200.
     */
    private fun ok(data: String) = """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""

    /**
     * The product route is keyed by code, and the feature route by code and version; "1.0.3" comes
     * from splitting "Opera05_V1.0.3". Any other path gets the not-found envelope, still with HTTP
     * status 200.
     */
    private fun answer(path: String): String = when (path) {
        "/api/v1/app/products/Opera05" -> ok(
            """{"id":7,"categoryId":1,"productName":"Peats Opera","otaCode":"Opera05","brandName":"Peats","type":"1",""" +
                """"isNew":"1","productImage":"p.png","leftImage":"l.png","colorList":[]}"""
        )
        "/api/v1/app/firmware/supported-features/Opera05/1.0.3" -> ok(
            """{"id":1,"otaCode":"Opera05","bluetoothName":"Opera05","otaVersion":"1.0.3","versionCode":1,"schemeCode":"BES2700",""" +
                """"upgrade":false,"forceUpdate":false,"languageList":[],"functionResponses":[{"groupId":"G1","groupName":"Controls",""" +
                """"orderValue":0,"funcResponseList":[{"id":11,"code":"FSN04","groupId":"G1","funName":"Game mode","styleType":"0","orderValue":0}]}]}"""
        )
        else -> """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val bytes = answer(exchange.requestURI.path).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
    }

    @After
    fun tearDown() {
        scope.cancel()
        System.clearProperty("peats.backend.url")
        server.stop(0)
        db.close()
    }

    /**
     * Building it also builds bluetoothRepository, because the device repository takes the same
     * instance.
     */
    private val deviceRepository by lazy {
        val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, scope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        DefaultDeviceRepository_Factory.newInstance(
            DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
            DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, bluetoothRepository,
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(), io,
        )
    }

    /**
     * The same record source goes to both Bluetooth services and to the use case, so the timeout
     * test can find the use case's entries here.
     */
    private val logRecords by lazy { BTScanConnLogRecordDataSource_Factory.newInstance(context) }

    private val bluetoothRepository by lazy {
        val dataSource = BluetoothModule.provideBluetoothDataSource(
            SppBluetoothService(context, logRecords), BleBluetoothService(context, logRecords),
        )
        // Both repositories share one data source and one device DAO. The dynamic repository picks
        // between them by device name.
        DynamicBluetoothRepository_Factory.newInstance(
            DefaultBluetoothRepositoryImpl_Factory.newInstance(
                dataSource, BluetoothDeviceManager(context), db.deviceDao(), io, context,
            ),
            QcyBluetoothRepository_Factory.newInstance(
                dataSource, BluetoothDeviceManager(context), io, context, scope, db.deviceDao(),
            ),
        )
    }

    private val connection by lazy {
        ConnectionDeviceUseCase_Factory.newInstance(
            bluetoothRepository,
            deviceRepository,
            // The log upload runs only after a failed connect; its report repository is not exercised here.
            BTScanConnLogReportRepository_Factory.newInstance(unused<ExceptionReportRepository>(), logRecords),
            logRecords,
            ObserveFeatureStateUpdateUseCase_Factory.newInstance(bluetoothRepository, deviceRepository),
            io,
        )
    }

    /**
     * Any call on the returned proxy throws UnsupportedOperationException with the method's name.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    /** Waits for the background device-info job of connectAndSetupDevice to have done its work. */
    private suspend fun <T : Any> eventually(read: suspend () -> T?): T = withTimeout(20_000) {
        // Polls every 100 ms until read gives non-null and returns that value. withTimeout fails
        // the test after 20 s.
        var value = read()
        while (value == null) {
            delay(100)
            value = read()
        }
        value
    }

    @Test
    fun connectedEarbudsAreSavedWithTheirCodeVersionProductAndFeatures() = runBlocking {
        var reported: Pair<String, String>? = null
        val result = connection.connectAndSetupDevice("Opera05", ADDRESS) { code, version -> reported = code to version }

        assertTrue(result.isSuccess)
        // "Opera05" selects the generic repository, not the QCY one.
        assertEquals("DefaultBluetoothRepositoryImpl", bluetoothRepository.getCurrentRepositoryName())
        // takeIf skips rows saved before the product and features arrive, so the assertions see
        // the finished device.
        val saved = eventually {
            deviceRepository.getCompleteDevice(ADDRESS)?.takeIf { it.product != null && it.featureGroups.isNotEmpty() }
        }
        assertTrue(saved.connected)
        assertEquals("Opera05", saved.code)
        assertEquals("1.0.3", saved.version)
        // The callback reports the code and version split from the earbuds' firmware string.
        assertEquals("Opera05" to "1.0.3", reported)
        assertEquals("Peats Opera", saved.product!!.name)
        assertEquals(listOf("FSN04"), saved.featureGroups.single().features.map { it.code })
    }

    @Test
    fun aHardwareStateUpdateIsStoredForTheDeviceThatHasTheFeature() = runBlocking {
        // Sends the set-game-mode packet with payload 1 to the earbuds before connecting, so game
        // mode is already on when the app asks.
        link.earbuds.exchange(buildDataPacket(FeatureConstant.FEATURE_SET_GAME_MODE, byteArrayOf(1)))
        assertTrue(connection.connectAndSetupDevice("Opera05", ADDRESS).isSuccess)
        eventually { deviceRepository.getCompleteDevice(ADDRESS)?.takeIf { it.featureGroups.isNotEmpty() } }
        // game mode switched on at the earbuds; they answer the game-mode query with it
        eventually { bluetoothRepository.getGameModeEnabled().value.takeIf { it } }

        val updates = ObserveFeatureStateUpdateUseCase(bluetoothRepository, deviceRepository)()
        val gameMode = withTimeout(10_000) {
            // The device's only feature is FSN04, so a Success for it with value 1 reflects the
            // earbuds' game-mode answer.
            updates.filterIsInstance<FeatureStateUpdate.Success>().first { it.feature.code == "FSN04" && it.state.value == 1 }
        }
        val ancScene = withTimeout(10_000) {
            // FSN0801 is not among the device's features, so its update arrives as FeatureNotFound
            // for this address.
            updates.filterIsInstance<FeatureStateUpdate.FeatureNotFound>().first { it.featureCode == "FSN0801" }
        }

        assertEquals("开启", gameMode.state.meaning)
        assertEquals(ADDRESS, ancScene.deviceAddress)
        // Waits until the single stored feature's current state reaches value 1, then checks that
        // its meaning matches the observer's.
        val stored = eventually {
            deviceRepository.getCompleteDevice(ADDRESS)!!.featureGroups.single().features.single().currentState?.takeIf { it.value == 1 }
        }
        assertEquals("开启", stored.meaning)
    }

    @Test
    fun theMonitorMarksTheDeviceDisconnectedWhenTheLinkDrops() = runBlocking {
        // Started before connecting, so the monitor is already watching when the link drops.
        connection.monitorConnectionState(scope)
        assertTrue(connection.connectAndSetupDevice("Opera05", ADDRESS).isSuccess)
        // Waits until the device counts as connected, so the drop below changes the state.
        eventually { deviceRepository.getConnectedDevice().first() }
        link.drop()

        // Sends a request over the dropped link before waiting for the saved row to show
        // disconnected.
        bluetoothRepository.getBattery()
        eventually { deviceRepository.getCompleteDevice(ADDRESS)?.takeIf { !it.connected } }
        // After the drop no device is reported as connected.
        assertEquals(null, deviceRepository.getConnectedDevice().first())
    }

    @Test
    fun earbudsThatNeverAnswerStayWithoutVersionAndTheWaitIsLoggedAsTimedOut() = runBlocking {
        link.earbuds.answering = false
        // The connect still succeeds, because the device-info wait runs after it returns.
        assertTrue(connection.connectAndSetupDevice("Opera05", ADDRESS).isSuccess)

        // Polls the log records until one mentions DEVICE_INFO_TIMEOUT.
        eventually { logRecords.getBtLogsJson().find { "DEVICE_INFO_TIMEOUT" in it } }
        // No version is saved, whether or not a row exists for the address.
        assertEquals(null, deviceRepository.getCompleteDevice(ADDRESS)?.version)
    }

    private companion object {
        /**
         * Shared by the rule's earbuds and every connect call and lookup.
         */
        const val ADDRESS = "AA:BB:CC:DD:EE:FF"
    }
}
