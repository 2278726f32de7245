/*
 * Checks one firmware version check from end to end: FirmwareRepositoryImpl asks RetrofitNetwork,
 * RetrofitNetwork calls a JDK HTTP server on the loopback address, and the reply is turned into
 * the returned firmware info, the repository's total byte count and the OTA model the factory
 * picks. setUp starts the server on a free port and sets the peats.backend.url property to its
 * address before the test builds the network. The test then assembles the object graph by hand
 * from the module factories. The server records every request path in seen, and the test compares
 * that list with the single path it expects. tearDown clears the property, stops the server,
 * cancels the DataStore scope and closes the database.
 */
package com.prirolin.peats.v2.core.data

import android.content.Context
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
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl_Factory
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory
import com.prirolin.peats.v2.core.datastore.di.`DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer_Factory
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The firmware version check through FirmwareRepositoryImpl as the Dagger component builds it:
 * RetrofitNetwork against a JDK HTTP server that answers the latest firmware for the device's code.
 */
@RunWith(AndroidJUnit4::class)
class FirmwareRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The test inserts its device row here, and the same DAO goes to the OTA factory, whose choice
     * the last assertion checks.
     */
    private val db = DatabaseModule.providePaDatabase(context)
    private lateinit var server: HttpServer
    private lateinit var storeScope: CoroutineScope
    /**
     * Request paths in arrival order. The handler runs on the server's own thread, so writes are
     * synchronized on the list.
     */
    private val seen = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        // The URL property is built from the port actually bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            synchronized(seen) { seen += path }
            // Only the exact code-and-version path gets the firmware body; any other path gets the
            // not-found envelope. Its top-level ossUrl is empty and its otaSize is 0.0, while the
            // single ossFileList entry carries the URL and 524288 bytes, so the asserts show which
            // of the two values the repository keeps.
            val bytes = (
                if (path == "/api/v1/app/firmware/latest/PB01/V1.2.0") {
                    """{"code":200,"message":"ok","success":true,"traceId":"t","data":{"id":"7","otaCode":"PB01",""" +
                        """"descList":["Better ANC"],"otaVersion":"V1.3.0","forceUpdate":false,"upgrade":true,""" +
                        """"ossUrl":"","otaSize":0.0,"ossFileList":[{"ossUrl":"https://fw.example/pb01-l.bin","otaSize":524288}]}}"""
                } else {
                    """{"code":404,"message":"no route","success":false,"traceId":"t"}"""
                }
                ).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The HTTP status is always 200, even for the not-found body; the error sits only in
            // the envelope's code field. The length passed here must match the bytes written
            // below.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("peats.backend.url", "http://127.0.0.1:${server.address.port}/api/v1/app/")
        // Owns the DataStore built in the test. tearDown cancels and joins it so the store is shut
        // down before the next test.
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    @After
    fun tearDown() = runBlocking {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.coroutineContext.job.cancelAndJoin()
        db.close()
    }

    /** Stand-in for an interface the version check does not use. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    @Test
    fun versionCheckAsksForTheDevicesCodeAndVersionAndKeepsTheFirmwareSize() = runBlocking {
        // chipType "WUQI" is what the final assertion ties to WuQiOtaModel. Code "PB01" and
        // version "1.2.0" match what checkVersion is called with.
        db.deviceDao().insertDevice(
            DeviceEntity("AA:BB:CC:00:11:22", "Peats Buds", "PB01", "1.2.0", connected = true, lastConnectedAt = 1, basicInfoUpdateAt = 1, chipType = "WUQI"),
        )
        val preferences = DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(
            `DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory`
                .`providesUserPreferencesDataStore$datastore_prodChinaRelease`(
                    context, Dispatchers.IO, storeScope, UserPreferencesSerializer_Factory.newInstance(),
                ),
        )
        // DoubleCheck.lazy wraps the call-factory provider, so the OkHttp call factory is created
        // once, on first use.
        val network = RetrofitNetwork(
            NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson(),
            DoubleCheck.lazy<okhttp3.Call.Factory>(NetworkModule_OkHttpCallFactoryFactory.create() as dagger.internal.Provider<okhttp3.Call.Factory>),
            HeadersInterceptor(preferences),
            SignatureInterceptor(),
            OfflineCacheInterceptor(context),
        )
        // All six chip models are constructed with the test context, and the factory also receives
        // the device DAO holding the WUQI row.
        val otaFactory = OtaUpgradeFactory_Factory.newInstance(
            db.deviceDao(),
            FotaOtaModel(context),
            ActionsSemiOtaModel(context),
            JieLiOtaModel(context, OTAManager(context, null, null), BluetoothHelper(context, null, null, null)),
            QualcommOtaModel(context),
            WuQiOtaModel(context),
            BesOtaModel(context),
        )
        // The downloader and Bluetooth repository are throwing proxies, so the test fails with the
        // method name if the version check ever calls them.
        val firmware = FirmwareRepositoryImpl_Factory.newInstance(
            network, context, unused<FileDownloader>(), unused<BluetoothRepository>(), otaFactory,
        )

        // As CheckOtaUpdateAvailabilityUseCase does: the device's version and code, name and address.
        val latest = firmware.checkVersion("PB01", "1.2.0", "Peats Buds", "AA:BB:CC:00:11:22").single()!!

        // Exactly one request is made, and a V is put before the version: "1.2.0" becomes
        // ".../PB01/V1.2.0".
        assertEquals(listOf("/api/v1/app/firmware/latest/PB01/V1.2.0"), seen)
        assertEquals("V1.3.0", latest.otaVersion)
        // Comes from the first ossFileList entry, not from the empty top-level ossUrl.
        assertEquals("https://fw.example/pb01-l.bin", latest.ossUrlLeft)
        // 524288 is the list entry's otaSize; the top-level 0.0 is not used.
        assertEquals(524288L, firmware.getTotalBytes())
        assertEquals(WuQiOtaModel::class.java, otaFactory.getOtaUpgrade().javaClass)
    }
}
