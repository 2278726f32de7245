/*
 * Builds the devices feature's real objects by hand, wired as the generated factories wire them,
 * for the screen tests in this package. Construction order matters here. The HTTP server starts
 * and the backend URL property is set before the preferences and RetrofitNetwork are created. The
 * Bluetooth permissions are granted before the adapter is fetched. Repositories and use cases are
 * lazy, so a test builds only what it touches, and they share one database, one IO dispatcher and
 * one scope. earbuds and answerOverSpp script Robolectric's Bluetooth, close tears everything
 * down, and awaitValue is the polling helper the tests wait with.
 */
package com.prirolin.peats.v2.feature.devices

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.prirolin.peats.v2.core.analytics.NoOpAnalyticsHelper
import com.prirolin.peats.v2.core.bluetooth.BleBluetoothService
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.SppBluetoothService
import com.prirolin.peats.v2.core.bluetooth.di.BluetoothModule
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource_Factory
import com.prirolin.peats.v2.core.data.di.CoroutinesModule
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository_Factory
import com.prirolin.peats.v2.core.data.repository.ExceptionReportRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl_Factory
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.DynamicBluetoothRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.QcyBluetoothRepository_Factory
import com.prirolin.peats.v2.core.database.di.DaosModule
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.doman.AppInitialStatusCheckUseCase_Factory
import com.prirolin.peats.v2.core.doman.ConnectionDeviceUseCase_Factory
import com.prirolin.peats.v2.core.doman.DeleteHistoryDeviceUseCase_Factory
import com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase_Factory
import com.prirolin.peats.v2.core.doman.ObserveFeatureStateUpdateUseCase_Factory
import com.prirolin.peats.v2.core.doman.ScanDeviceUseCase_Factory
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.io.DataInputStream
import java.io.IOException
import java.io.PipedOutputStream
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothSocket

/**
 * The devices feature's objects built as the Dagger component builds them: real repositories and
 * use cases over the Room database, the user datastore, RetrofitNetwork pointed at a JDK HTTP
 * server ([routes] maps a path under /api/v1/app/ to its data JSON) and Robolectric's Bluetooth.
 */
internal class DevicesTestGraph(routes: Map<String, String> = emptyMap()) {
    val context: Context = ApplicationProvider.getApplicationContext()
    val db = DatabaseModule.providePaDatabase(context)
    /**
     * The app's IO dispatcher from its coroutines module, shared by every repository and use case
     * built here.
     */
    private val io = CoroutinesModule.provideIoDispatcher()
    /**
     * Scope for DataStore and QcyBluetoothRepository; close cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Handles every path: the request body is read and dropped, and the answer depends only on
        // the path.
        createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            // Routes are keyed without the base path, so a request to
            // /api/v1/app/products/supported looks up "products/supported".
            val data = routes[exchange.requestURI.path.removePrefix("/api/v1/app/")]
            // A missing route still answers HTTP 200, but with code 404 and success false in the
            // body.
            val body = if (data != null) """{"code":200,"message":"ok","success":true,"traceId":"t","data":$data}"""
            else """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * the server has started and before adapter, preferences and network below are created.
     */
    init {
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        )
    }

    val adapter: BluetoothAdapter = context.getSystemService(BluetoothManager::class.java)!!.adapter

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

    /**
     * Lazy, so it is created only when first used; logReports, both Bluetooth services and the
     * connection use case then share this one instance.
     */
    val logRecords by lazy { BTScanConnLogRecordDataSource_Factory.newInstance(context) }

    // The log upload is not exercised by these jobs; a call to it fails the test.
    val logReports by lazy { BTScanConnLogReportRepository_Factory.newInstance(unused<ExceptionReportRepository>(), logRecords) }

    /**
     * One BluetoothDataSource, over an SPP and a BLE service, backs both repositories that
     * DynamicBluetoothRepository is built from.
     */
    val bluetoothRepository by lazy {
        val dataSource = BluetoothModule.provideBluetoothDataSource(
            SppBluetoothService(context, logRecords), BleBluetoothService(context, logRecords),
        )
        DynamicBluetoothRepository_Factory.newInstance(
            DefaultBluetoothRepositoryImpl_Factory.newInstance(dataSource, BluetoothDeviceManager(context), db.deviceDao(), io, context),
            QcyBluetoothRepository_Factory.newInstance(dataSource, BluetoothDeviceManager(context), io, context, scope, db.deviceDao()),
        )
    }

    /**
     * Uses the graph's RetrofitNetwork, so any backend call it makes goes to the local server and
     * its routes.
     */
    val deviceRepository by lazy {
        DefaultDeviceRepository_Factory.newInstance(
            DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
            DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, bluetoothRepository,
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(), io,
        )
    }

    /**
     * Connecting a device goes through the same Bluetooth and device repositories the tests read
     * back from.
     */
    val connection by lazy {
        ConnectionDeviceUseCase_Factory.newInstance(
            bluetoothRepository, deviceRepository, logReports, logRecords,
            ObserveFeatureStateUpdateUseCase_Factory.newInstance(bluetoothRepository, deviceRepository), io,
        )
    }

    val scanDevice by lazy { ScanDeviceUseCase_Factory.newInstance(bluetoothRepository) }

    val userData by lazy { OfflineFirstUserDataRepository_Factory.newInstance(preferences, NoOpAnalyticsHelper()) }

    /**
     * Not lazy: each call builds a new DevicesViewModel over the shared use cases and
     * repositories.
     */
    fun devicesViewModel() = DevicesViewModel_Factory.newInstance(
        GetCurrentDeviceUseCase_Factory.newInstance(deviceRepository, bluetoothRepository, connection, scanDevice),
        DeleteHistoryDeviceUseCase_Factory.newInstance(deviceRepository),
        AppInitialStatusCheckUseCase_Factory.newInstance(userData),
        userData, context, logReports, deviceRepository,
    )

    /** A bonded pair of earbuds of the brand, switched on. */
    fun earbuds(address: String, name: String): BluetoothDevice {
        // The adapter is switched on here, so any test calling earbuds has Bluetooth enabled.
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        // Replaces the bonded set, so after a second call only the last device counts as bonded.
        shadowOf(adapter).setBondedDevices(setOf(device))
        return device
    }

    @Volatile private var answering = true

    /**
     * The earbuds behind [device]'s RFCOMM socket answer the firmware-version query with
     * [firmware], as in ConnectionDeviceUseCaseTest (FF 04 | length | protocol | command | payload).
     */
    fun answerOverSpp(device: BluetoothDevice, firmware: String) {
        val socket = Shadow.extract<ShadowBluetoothSocket>(device.createRfcommSocketToServiceRecord(BluetoothDataSource.SPP_UUID))
        // Bytes written here are what the app reads from the socket; bytes the app writes are read
        // from outputStreamSink below.
        val toApp: PipedOutputStream = socket.inputStreamFeeder
        val fromApp = DataInputStream(socket.outputStreamSink)
        // A daemon thread, so it cannot keep the JVM alive after the tests.
        thread(isDaemon = true) {
            while (answering) {
                try {
                    // An 8-byte header: bytes 2 and 3 hold the payload length big-endian, bytes 6
                    // and 7 the command.
                    val header = ByteArray(8).also { fromApp.readFully(it) }
                    // Skips the request's payload; with length bytes 0x01 and 0x02 that is 258
                    // bytes.
                    fromApp.readFully(ByteArray(((header[2].toInt() and 0xFF) shl 8) or (header[3].toInt() and 0xFF)))
                    val command = ((header[6].toInt() and 0xFF) shl 8) or (header[7].toInt() and 0xFF)
                    // Other commands are read in full and ignored, so the next read starts at a
                    // frame boundary.
                    if (command != FeatureConstant.FEATURE_GET_FIRMWARE_VERSION) continue
                    val payload = firmware.toByteArray()
                    // The reply sets the command's top bit, so a request 0x0102 would be answered
                    // as 0x8102.
                    val reply = command or 0x8000
                    // The reply uses the frame layout from the doc comment, with the payload
                    // length split into its high and low byte.
                    toApp.write(
                        byteArrayOf(0xFF.toByte(), 0x04, (payload.size shr 8).toByte(), payload.size.toByte(), 0x00, 0x0A,
                            (reply shr 8).toByte(), reply.toByte()) + payload,
                    )
                    toApp.flush()
                } catch (e: IOException) {
                    Thread.sleep(50)
                }
            }
        }
    }

    /**
     * Stops the answering loop, cancels the scope, removes the URL property and stops the server
     * before closing Room.
     */
    fun close() {
        answering = false
        scope.cancel()
        System.clearProperty("peats.backend.url")
        server.stop(0)
        db.close()
    }

    /**
     * Any method call on the proxy, toString and equals included, throws
     * UnsupportedOperationException naming the method.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T
}

/** Runs the main looper until [read] gives a value. */
fun <T : Any> awaitValue(read: () -> T?): T {
    // Up to 500 rounds with a 20 ms sleep each, so about ten seconds plus looper time before
    // failing.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        // The looper runs first and the read comes second, so work posted to the main thread is
        // done before each check.
        read()?.let { return it }
        Thread.sleep(20)
    }
    fail("timed out")
    // Kotlin sees fail as returning normally, so this throw gives the function its value of type
    // T.
    throw IllegalStateException()
}
