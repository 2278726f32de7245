/*
 * Checks the firmware upgrade page end to end. A device row marked connected sits in the database,
 * a local backend answers from the answers map, and the connectivity shadow reports an
 * internet-capable network. The firmware repository gets a real file downloader and a real OTA
 * factory. The file listed in the latest-firmware answer points back at the local server, on a
 * path with no answer. The test waits for the version offer, checks both version texts, then
 * starts the upgrade and waits for the download error and its retry text.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
import com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl_Factory
import com.prirolin.peats.v2.core.data.util.ConnectivityManagerNetworkMonitor
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.network.di.NetworkModule
import com.prirolin.peats.v2.core.network.utils.SpeedCalculator
import com.prirolin.peats.v2.core.network.utils.TimeEstimator
import com.prirolin.peats.v2.feature.EarbudsLink
import com.prirolin.peats.v2.feature.backend
import com.prirolin.peats.v2.feature.connectedBluetooth
import com.prirolin.peats.v2.feature.deviceRepository
import com.prirolin.peats.v2.feature.retrofitNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The upgrade page asks the backend for the connected earbuds' firmware, offers the newer one, and
 * a download the file server refuses ends in the download error with a retry.
 */
@RunWith(AndroidJUnit4::class)
class OtaUpgradeScreenTest {
    @get:Rule
    val composeRule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseModule.providePaDatabase(context)
    /**
     * Path-to-body routes for the local backend. The test adds entries after the server exists,
     * and this is the same map instance that was passed to backend.
     */
    private val answers = mutableMapOf<String, String>()
    private val server = backend(answers)
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun close() {
        System.clearProperty("peats.backend.url")
        server.stop(0)
        storeScope.cancel()
        db.close()
    }

    @Test
    fun newerFirmwareIsOfferedAndAFailedDownloadEndsInTheErrorState() {
        // the file server has no such firmware file: its download gets a 404
        answers["/api/v1/app/firmware/latest/PB01/V1.2.0"] =
            """{"id":"7","otaCode":"PB01","descList":["Better ANC"],"otaVersion":"V1.3.0","forceUpdate":false,"upgrade":true,""" +
            """"ossUrl":"","otaSize":0.0,"ossFileList":[{"ossUrl":"http://127.0.0.1:${server.address.port}/fw/pb01-l.bin","otaSize":524288}]}"""
        // The device row is written before any view model exists: connected, version 1.2.0, which
        // the page shows as current, and chip type WUQI.
        runBlocking {
            db.deviceDao().insertDevice(
                DeviceEntity("AA:BB:CC:00:11:22", "Peats Buds", "PB01", "1.2.0", connected = true, lastConnectedAt = 1, basicInfoUpdateAt = 1, chipType = "WUQI"),
            )
        }
        // the phone is online
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // Marks the active network as internet-capable, so the network monitor built below sees
        // the phone as online.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val network = retrofitNetwork(context, storeScope)
        val bluetooth = connectedBluetooth(context, db, EarbudsLink())
        val otaFactory = OtaUpgradeFactory_Factory.newInstance(
            db.deviceDao(), FotaOtaModel(context), ActionsSemiOtaModel(context),
            JieLiOtaModel(context, OTAManager(context, null, null), BluetoothHelper(context, null, null, null)),
            QualcommOtaModel(context), WuQiOtaModel(context), BesOtaModel(context),
        )
        // Firmware here gets a real downloader over a plain OkHttp client, so pressing Start
        // upgrade performs an actual HTTP download.
        val firmware = FirmwareRepositoryImpl_Factory.newInstance(
            network, context,
            NetworkModule.provideFileDownloader(NetworkModule.provideOkHttpClient(), context, SpeedCalculator(), TimeEstimator()),
            bluetooth, otaFactory,
        )
        // Built only after the device row and connectivity are in place, with Dispatchers.IO
        // passed both to the view model and to the network monitor.
        val viewModel = OtaUpgradeViewModel_Factory.newInstance(
            bluetooth, deviceRepository(db, network, bluetooth), Dispatchers.IO, firmware,
            ConnectivityManagerNetworkMonitor(context, Dispatchers.IO),
        )
        composeRule.setContent { OtaUpgradeScreenRoute(onNavigateToHome = {}, onNavigateUp = {}, viewModel = viewModel) }

        // Waits up to 10 s for the offer. Both version texts must match exactly, the new one with
        // the V prefix the backend sends.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Found new version")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Current version: 1.2.0").assertExists()
        composeRule.onNodeWithText("New version: V1.3.0").assertExists()

        // The button may sit outside the visible area, so it is scrolled into view before the
        // click.
        composeRule.onNodeWithText("Start upgrade").performScrollTo().performClick()
        // Waits up to 10 s for the download to fail; the retry text is matched exactly as the
        // screen spells it.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Firmware download failed")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Try agin").assertExists()
    }
}
