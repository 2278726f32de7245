/*
 * Drives a full firmware update under Robolectric, from version check through download to
 * transfer. Each test builds a FirmwareRepositoryImpl over a database row for one connected
 * device, a local backend that answers the version check and serves the image, and a shadowed
 * RFCOMM socket whose writes reach an Earbuds receiver. update runs check, download and transfer
 * in that order, and returns the transfer's percentages and the error it ended in.
 * awaitWithMainLooper runs each suspending step on the IO dispatcher while pumping the main
 * looper, where the models post their work. close cancels the shared scope, stops the server and
 * closes the database.
 */
package com.prirolin.peats.v2.core.data

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.di.OtaUpgradeFactory_Factory
import com.prirolin.peats.ota.ActionsSemiOtaModel
import com.prirolin.peats.ota.BesOtaModel
import com.prirolin.peats.ota.FotaOtaModel
import com.prirolin.peats.ota.JieLiOtaModel
import com.prirolin.peats.ota.OtaState
import com.prirolin.peats.ota.QualcommOtaModel
import com.prirolin.peats.ota.WuQiOtaModel
import com.prirolin.peats.sdksource.jieli.bluetooth.BluetoothHelper
import com.prirolin.peats.sdksource.jieli.config.ConfigHelper
import com.prirolin.peats.sdksource.jieli.ota.OTAManager
import com.prirolin.peats.sdksource.jieli.ota.ble.BleManager
import com.prirolin.peats.sdksource.jieli.ota.spp.SppManager
import com.prirolin.peats.stub.earbuds.Earbuds
import com.prirolin.peats.stub.earbuds.FirmwareReceiver
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.model.OtaException
import com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl
import com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl_Factory
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.network.di.NetworkModule
import com.prirolin.peats.v2.core.network.utils.SpeedCalculator
import com.prirolin.peats.v2.core.network.utils.TimeEstimator
import com.prirolin.peats.v2.feature.EarbudsLink
import com.prirolin.peats.v2.feature.backend
import com.prirolin.peats.v2.feature.connectedBluetooth
import com.prirolin.peats.v2.feature.retrofitNetwork
import com.talvazo.sdk.utils.OTAStatus
import java.io.File
import java.io.OutputStream
import java.io.PipedOutputStream
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * A firmware update through FirmwareRepositoryImpl as the OTA page runs it: the backend offers a
 * newer firmware, the file server gives its file, and the model OtaUpgradeFactory picks for the
 * device's chip type sends it over its link to the earbuds, whose FirmwareReceiver takes the image.
 */
@RunWith(AndroidJUnit4::class)
class FirmwareUpdateTest {
    /**
     * One application context is shared by the database, the Bluetooth shadows and every OTA model
     * built in firmware.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each test starts with this database empty and inserts its own device row in firmware, where
     * the chip type that picks the OTA model is set.
     */
    private val db = DatabaseModule.providePaDatabase(context)
    /**
     * Response bodies keyed by request path, handed to backend; firmware adds the version-check
     * answer before the repository asks for it.
     */
    private val answers = mutableMapOf<String, String>()
    private val server = backend(answers)
    /**
     * A SupervisorJob keeps one failed step from cancelling the others sharing this scope, such as
     * the network built in firmware; close cancels it.
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * A 16-byte header line followed by 20,000 bytes counting 0..255 and wrapping, so 20,016 bytes
     * in all; the receiver must end up with these exact bytes and report the version written in
     * the header.
     */
    private val image = "PEATS-FW V1.3.0\n".toByteArray() + ByteArray(20_000) { it.toByte() }

    @After
    fun close() {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.cancel()
        db.close()
    }

    /**
     * Each chip type is stored on the device row, and the factory picks the matching model, so
     * these five tests run the same path through different transfer code.
     */
    @Test fun fota() = updatesToSuccess("FOTA")
    @Test fun actions() = updatesToSuccess("ACTIONS")
    @Test fun jieLi() = updatesToSuccess("JIELI")
    @Test fun qualcomm() = updatesToSuccess("QUALCOMM")
    @Test fun bes() = updatesToSuccess("BES")

    @Test
    fun aFirmwareFileTheServerLacksEndsInTheDownloadError() {
        val firmware = firmware("JIELI", file = "/fw/missing.bin")
        val url = latest(firmware)
        // The exception is rethrown by job.await in awaitWithMainLooper, so runCatching sees the
        // download's own error.
        val error = runCatching { awaitWithMainLooper { firmware.downloadFirmware(url) {}.collect() } }.exceptionOrNull()
        assertTrue(error.toString(), error is OtaException.DownloadFailed)
    }

    @Test
    fun aLinkLostHalfwayEndsTheTransferInItsError() {
        // dropAt is 20,016 / 2 = 10,008, so the receiver's link is dropped once it holds at least
        // that many bytes, and the transfer cannot reach 100.
        val (progress, error) = update(firmware("JIELI", dropAt = image.size / 2))
        assertTrue(error.toString(), error is OtaException.TransferFailed)
        assertTrue(progress.toString(), progress.isNotEmpty() && progress.last() < 100)
    }

    @Test
    fun aCancelledOrUnreadableUpdateEndsInAFailure() {
        val bes = CopyOnWriteArrayList<OtaState>()
        // The cancel status is fed straight into the model after startUpgrade, with no real
        // transfer behind it.
        BesOtaModel(context).apply { startUpgrade("/none") { bes += it } }.onOTAStatusChanged(OTAStatus.STATUS_CANCELED, null)
        // Runs what the model posted to the main looper, so its final state is in the list before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bes.toString(), bes.last() is OtaState.UpdateFail)

        val fota = CopyOnWriteArrayList<OtaState>()
        FotaOtaModel(context).startUpgrade(File(context.cacheDir, "missing.bin").path) { fota += it }
        // The missing file is reported right away as a single failure, with no looper pumping
        // needed.
        assertTrue(fota.toString(), fota.single() is OtaState.UpdateFail)
    }

    @Test
    fun withTheEarbudsNotConnectedTheModelFindsNoDeviceInsteadOfWaiting() {
        var returned: Unit? = null
        // withTimeoutOrNull gives null on timeout, so returned is Unit only if connect returned by
        // itself within 5 s; firmware is not called here, so no device is set up.
        awaitWithMainLooper { returned = withTimeoutOrNull(5_000) { FotaOtaModel(context).connect(ADDRESS) {} } }
        assertEquals(Unit, returned)
    }

    private fun updatesToSuccess(chipType: String) {
        val (progress, error) = update(firmware(chipType))
        assertEquals(null, error)
        // The progress must include at least one value strictly between 0 and 100 and end at
        // exactly 100.
        assertTrue(progress.toString(), progress.any { it in 1..99 } && progress.last() == 100)
        assertArrayEquals(image, FirmwareReceiver.received(ADDRESS))
        assertEquals("V1.3.0", FirmwareReceiver.version(ADDRESS))
    }

    /** The app's graph for a connected device of [chipType], its link piped to the earbuds' receiver. */
    @Suppress("DEPRECATION")
    private fun firmware(chipType: String, file: String = "/fw/pb01.bin", dropAt: Int = Int.MAX_VALUE): FirmwareRepositoryImpl {
        // Only /fw/pb01.bin is found; any other path gets 404 with a length of -1, which tells the
        // JDK server to send no body.
        server.createContext("/fw/") { exchange ->
            val found = exchange.requestURI.path == "/fw/pb01.bin"
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) image.size.toLong() else -1)
            exchange.responseBody.use { if (found) it.write(image) }
        }
        // The answer is keyed by a path ending in V1.2.0 while the device row and latest use
        // 1.2.0, so the request must carry the V prefix to match; the real file URL and size sit
        // in ossFileList, not in the top-level ossUrl.
        answers["/api/v1/app/firmware/latest/PB01/V1.2.0"] =
            """{"id":"7","otaCode":"PB01","descList":["Better ANC"],"otaVersion":"V1.3.0","forceUpdate":false,"upgrade":true,""" +
            """"ossUrl":"","otaSize":0.0,"ossFileList":[{"ossUrl":"http://127.0.0.1:${server.address.port}$file","otaSize":${image.size}}]}"""
        // The row must exist before the repository is built, since the connected-device lookup and
        // the model choice read it.
        runBlocking {
            db.deviceDao().insertDevice(
                DeviceEntity(ADDRESS, "Peats Buds", "PB01", "1.2.0", connected = true, lastConnectedAt = 1, basicInfoUpdateAt = 1, chipType = chipType),
            )
        }
        // the earbuds are on and connected as a headset; the RFCOMM socket an OTA model opens leads to them
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // getDefaultAdapter is deprecated, hence the @Suppress on this function.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(ADDRESS)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        // a profile proxy that lists the earbuds and stays open (closeProfileProxy drops only an equal one)
        val connected = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BluetoothProfile::class.java)) { _, method, _ ->
            when (method.name) { "getConnectedDevices" -> listOf(device); "equals" -> false; "hashCode" -> 0; else -> null }
        } as BluetoothProfile
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, connected)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, connected)
        ShadowBluetoothDevice.reset()
        // Bytes written to earbuds reach the FirmwareReceiver for ADDRESS, which the assertions
        // read back.
        val earbuds = Earbuds(address = ADDRESS).open(OutputStream.nullOutputStream())
        // The overrides skip the pipe entirely: every write, including single bytes, goes to
        // earbuds, and flush does nothing.
        shadowOf(device.createRfcommSocketToServiceRecord(BluetoothDataSource.SPP_UUID)).setOutputStream(object : PipedOutputStream() {
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
            override fun write(b: ByteArray, off: Int, len: Int) {
                // The check runs before the chunk is written, so the chunk that crosses dropAt
                // still arrives and the drop takes effect from the next write; the default
                // Int.MAX_VALUE never drops.
                if (FirmwareReceiver.received(ADDRESS).size >= dropAt) FirmwareReceiver.dropLink(ADDRESS)
                earbuds.write(b, off, len)
            }
            override fun flush() {}
        })

        val configHelper = ConfigHelper(context)
        // The same helper instance goes to both the OTAManager and the model below, so both share
        // one connection state.
        val jieLiHelper = BluetoothHelper(context, configHelper, BleManager(context, configHelper), SppManager(context, configHelper))
        // The arguments follow the order of the generated constructor: DAO first, then one model
        // per chip family.
        val otaFactory = OtaUpgradeFactory_Factory.newInstance(
            db.deviceDao(), FotaOtaModel(context), ActionsSemiOtaModel(context),
            JieLiOtaModel(context, OTAManager(context, configHelper, jieLiHelper), jieLiHelper),
            QualcommOtaModel(context), WuQiOtaModel(context), BesOtaModel(context),
        )
        return FirmwareRepositoryImpl_Factory.newInstance(
            retrofitNetwork(context, storeScope), context,
            NetworkModule.provideFileDownloader(NetworkModule.provideOkHttpClient(), context, SpeedCalculator(), TimeEstimator()),
            connectedBluetooth(context, db, EarbudsLink()), otaFactory,
        )
    }

    /** As the OTA page does: the device's code and version, name and address; the file to fetch. */
    private fun latest(firmware: FirmwareRepositoryImpl) =
        runBlocking { firmware.checkVersion("PB01", "1.2.0", "Peats Buds", ADDRESS).single()!!.ossUrlLeft }

    /** Check, download and transfer; the transfer's percentages, and the error it ended in. */
    private fun update(firmware: FirmwareRepositoryImpl): Pair<List<Int>, Throwable?> {
        val url = latest(firmware)
        awaitWithMainLooper { firmware.downloadFirmware(url) {}.collect() }
        val progress = CopyOnWriteArrayList<Int>()
        val done = CompletableDeferred<Unit>()
        val error = runCatching {
            awaitWithMainLooper {
                coroutineScope {
                    // transferFirmware's callback completes done on success; if the flow throws
                    // instead, the failure cancels the scope, done.await is interrupted, and
                    // runCatching gets the error.
                    val transfer = launch { firmware.transferFirmware { done.complete(Unit) }.collect { progress += it.percentage } }
                    done.await()
                    withTimeoutOrNull(2_000) { while (progress.lastOrNull() != 100) delay(10) } // the last report may follow the success callback
                    // Cancelled because the flow is not relied on to end after the final report.
                    transfer.cancel()
                }
            }
        }.exceptionOrNull()
        return progress to error
    }

    /** Runs [block] off the main thread while the main looper runs what the app posts to it. */
    private fun awaitWithMainLooper(block: suspend () -> Unit) {
        // Runs in the shared scope on IO so that this thread stays free to drive the main looper.
        val job = storeScope.async(Dispatchers.IO) { block() }
        var waited = 0
        // At most 1,500 rounds of 20 ms, about 30 s, of looper pumping; after that runBlocking
        // waits without pumping.
        while (!job.isCompleted && waited++ < 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Rethrows any exception from block.
        runBlocking { job.await() }
    }

    private companion object {
        /**
         * The one address used for the database row, the shadowed device and every receiver
         * lookup.
         */
        const val ADDRESS = "AA:BB:CC:00:11:22"
    }
}
