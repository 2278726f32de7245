/*
 * Follows adding a device end to end with Robolectric's Bluetooth. The earbuds are bonded and
 * marked GATT-connected in the system, and the SPP socket behind them answers the firmware query.
 * The scan view model is built from the graph's use cases. Once the screen has started a BLE scan,
 * the test feeds it one scan result. It then waits for the name to show, for navigation to the
 * device list and for the saved device in Room.
 */
package com.prirolin.peats.v2.feature.devices

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.data.repository.impl.DefaultClassicDeviceRepository_Factory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Adding a device with Bluetooth on: the brand's earbuds are connected at the system level, the
 * BLE scan reports them, the screen shows them and they are connected over SPP and saved.
 */
@RunWith(AndroidJUnit4::class)
class AddDeviceScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val graph = DevicesTestGraph()

    @After
    fun tearDown() = graph.close()

    @Test
    fun theBrandsScannedEarbudsShowAndAreConnectedAndSaved() {
        val earbuds = graph.earbuds(ADDRESS, "SOUNDPEATS Opera05")
        // The system-level connection is registered before the view model exists, so it is present
        // from the screen's first look.
        shadowOf(graph.context.getSystemService(BluetoothManager::class.java))
            .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, earbuds)
        // The answering thread is started before the screen exists, so it is ready when the app
        // connects over SPP.
        graph.answerOverSpp(earbuds, "Opera05_V1.0.3")
        val viewModel = ScanAddNewDeviceViewModel(
            DefaultClassicDeviceRepository_Factory.newInstance(BluetoothDeviceManager(graph.context), graph.context),
            SavedStateHandle(), graph.scanDevice, graph.connection, graph.logReports, graph.logRecords, graph.context,
        )
        var navigatedToDevices = false
        composeRule.setContent {
            AddDeviceScreenRoute(
                name = null,
                address = null,
                navigateManualConnection = {},
                navigateToDevices = { navigatedToDevices = true },
                viewModel = viewModel,
                popBack = {},
            )
        }

        // The BLE scan runs once the system-connected earbuds were found; they advertise.
        val scanner = shadowOf(graph.adapter.bluetoothLeScanner)
        // awaitValue returns the first scan callback once the screen has registered one, or fails
        // after its timeout.
        val callback = awaitValue { scanner.scanCallbacks.firstOrNull() }
        // A result with no scan record, RSSI -50 and timestamp 0.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(earbuds, null, -50, 0))

        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("SOUNDPEATS Opera05").fetchSemanticsNodes().isNotEmpty() }
        // takeIf turns false into null, so awaitValue keeps looping until the navigation callback
        // has run.
        awaitValue { navigatedToDevices.takeIf { it } }
        // getDeviceByAddress returns null until the device is saved, so each poll retries the
        // read.
        val saved = awaitValue { runBlocking { graph.deviceRepository.getDeviceByAddress(ADDRESS) } }
        assertTrue(saved.connected)
        // The saved code is expected to be the Opera05 prefix of the firmware string the SPP
        // answerer sends.
        assertEquals("Opera05", saved.code)
    }

    private companion object {
        const val ADDRESS = "AA:BB:CC:DD:EE:FF"
    }
}
