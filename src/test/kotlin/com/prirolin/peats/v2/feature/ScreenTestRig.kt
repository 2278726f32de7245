/*
 * Builds the pieces that screen tests wire together. EarbudsLink replaces the Bluetooth transport,
 * and connectedBluetooth and deviceRepository put the app's repositories on top of it and a
 * database. backend and retrofitNetwork add a local HTTP server and a network client, with backend
 * setting the URL property that points the client at the server. Packets the app sends are kept
 * and can be read back parsed. Replies are built with the high bit of the command set and pushed
 * into dataFlow for the repository to collect.
 */
package com.prirolin.peats.v2.feature

import android.content.Context
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.bluetooth.utils.buildDataPacket
import com.prirolin.peats.v2.core.bluetooth.utils.parseDataPacket
import com.prirolin.peats.v2.core.data.di.CoroutinesModule
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository
import com.prirolin.peats.v2.core.database.PaDatabase
import com.prirolin.peats.v2.core.database.di.DaosModule
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
import com.prirolin.peats.v2.core.model.data.SpDevice
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.di.NetworkModule
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking

/**
 * What the screen tests share: the earbuds' link (the BluetoothDataSource seam) that records what
 * the app sends and feeds replies in the generic protocol, and the app's own repositories over it,
 * an in-memory database and, where the backend is used, a JDK HTTP server.
 */
class EarbudsLink : BluetoothDataSource {
    /**
     * Guarded by its own lock, because sends may come from threads other than the one the test
     * reads on.
     */
    private val sent = mutableListOf<ByteArray>()
    /**
     * No device ever appears for discovery, so the rig connects to a fixed address instead.
     */
    override val readyToConnectDeviceFlow = emptyFlow<SpDevice>()
    /**
     * With no replay, emit waits until every current collector has taken the packet, and a packet
     * emitted while nothing collects is dropped.
     */
    override val dataFlow = MutableSharedFlow<ByteArray>()
    /**
     * Connecting always succeeds and returns the address it was given.
     */
    override suspend fun connect(deviceAddress: String, type: BluetoothDataSource.ConnectionType) = Result.success(deviceAddress)
    override suspend fun disconnect() = Result.success(Unit)
    override suspend fun sendData(data: ByteArray): Result<Unit> {
        synchronized(sent) { sent.add(data) }
        return Result.success(Unit)
    }

    /** The commands sent so far as (command, payload). */
    fun commands(): List<Pair<Int, List<Byte>>> =
        synchronized(sent) { sent.map { parseDataPacket(it).let { p -> p.command to p.payload } } }

    /**
     * A reply's command is the request command with bit 0x8000 set, so 0x0310 becomes 0x8310.
     * runBlocking returns once the emit has been delivered.
     */
    fun reply(command: Int, payload: ByteArray) = runBlocking { dataFlow.emit(buildDataPacket(command or 0x8000, payload)) }
}

fun connectedBluetooth(context: Context, db: PaDatabase, link: EarbudsLink): DefaultBluetoothRepositoryImpl =
    DefaultBluetoothRepositoryImpl(link, BluetoothDeviceManager(context), db.deviceDao(), Dispatchers.Unconfined, context).also {
        // Connects right away over SPP to a fixed address, so the repository is connected when it
        // is returned.
        runBlocking { it.connect("AA:BB:CC:00:11:22", BluetoothDataSource.ConnectionType.SPP) }
    }

/**
 * Wires the device repository from the DAOs, JSON setup and IO dispatcher that the modules
 * provide, over the given network and Bluetooth repository.
 */
fun deviceRepository(db: PaDatabase, network: NetworkDataSource, bluetooth: BluetoothRepository): DeviceRepository = DefaultDeviceRepository(
    DaosModule.provideDeviceDao(db), DaosModule.provideSpDeviceDao(db), DaosModule.provideProductDao(db),
    DaosModule.provideFeatureDao(db), DaosModule.provideBatteryDao(db), network, bluetooth,
    NetworkModule.providesNetworkJson(), CoroutinesModule.provideIoDispatcher(),
)

/** A local backend answering paths from [answers] (read per request); others get a 404. */
fun backend(answers: Map<String, String>): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        val data = answers[exchange.requestURI.path]
        // A known path gets a success envelope around its raw JSON, and any other path gets the
        // 404 JSON body.
        val bytes = (data?.let { """{"code":200,"message":"ok","success":true,"traceId":"t","data":$it}""" }
            ?: """{"code":404,"message":"no route","success":false,"traceId":"t"}""").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        // An unanswered path under /api/ still gets HTTP 200 with code 404 in the JSON, so the
        // client sees an application error. Any other path gets a real HTTP 404.
        exchange.sendResponseHeaders(if (data != null || exchange.requestURI.path.startsWith("/api/")) 200 else 404, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    start()
    // Set after start, so the port in the URL is the one actually bound.
    System.setProperty("peats.backend.url", "http://127.0.0.1:${address.port}/api/v1/app/")
}

fun retrofitNetwork(context: Context, storeScope: CoroutineScope): RetrofitNetwork {
    // A real datastore on the given context, running in storeScope, which the caller owns and
    // cancels.
    val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
        `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
            .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
            ),
    )
    // The cast to Dagger's Provider below is unchecked.
    @Suppress("UNCHECKED_CAST")
    return RetrofitNetwork(
        NetworkModule.providesNetworkJson(),
        DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
        HeadersInterceptor(preferences),
        SignatureInterceptor(),
        OfflineCacheInterceptor(context),
    )
}

/** Stand-in for an interface the path under test does not use. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
