/*
 * Seeds Room with one connected device and checks that the device-info screen shows it. The entity
 * is inserted through the DAO before the screen is composed. The view model then reads it back
 * through a device repository built over the same database. The network source is left unused,
 * since showing stored data needs no backend.
 */
package com.prirolin.peats.v2.feature.deviceinfo

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.feature.EarbudsLink
import com.prirolin.peats.v2.feature.connectedBluetooth
import com.prirolin.peats.v2.feature.deviceRepository
import com.prirolin.peats.v2.feature.unused
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The device-info page shows the connected earbuds as the device repository stores them. */
@RunWith(AndroidJUnit4::class)
class DeviceInfoScreenTest {
    @get:Rule
    val composeRule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = DatabaseModule.providePaDatabase(context)

    @After
    fun close() = db.close()

    @Test
    fun showsTheConnectedDevicesNameFirmwareAndAddress() {
        // Blocks until the insert completes, so the row exists before the view model first reads.
        runBlocking {
            db.deviceDao().insertDevice(
                DeviceEntity("AA:BB:CC:00:11:22", "Peats Buds", "PB01", "1.2.0", connected = true, lastConnectedAt = 1, basicInfoUpdateAt = 1, chipType = "WUQI"),
            )
        }
        val devices = deviceRepository(db, unused<NetworkDataSource>(), connectedBluetooth(context, db, EarbudsLink()))
        composeRule.setContent {
            DeviceInfoScreenRoute(onNavigateUp = {}, viewModel = DeviceInfoViewModel_Factory.newInstance(devices))
        }
        // The wait ends once the name renders; the other three strings are then expected on the
        // same screen without further waits.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("Peats Buds")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("1.2.0").assertExists()
        composeRule.onNodeWithText("PB01").assertExists()
        composeRule.onNodeWithText("AA:BB:CC:00:11:22").assertExists()
    }
}
