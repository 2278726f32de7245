/*
 * Seeds two devices through the repository, one connected and one with only a past connection
 * time. It shows the devices route and deletes the history device. The check runs on both sides.
 * The list must drop "Peats Air" and keep "Peats Opera". The repository must no longer find the
 * deleted address while still finding the other one.
 */
package com.prirolin.peats.v2.feature.devices

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.model.data.SpDevice
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The device center lists the saved devices from Room; deleting a history device removes it. */
@RunWith(AndroidJUnit4::class)
class DevicesScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val graph = DevicesTestGraph()

    @After
    fun tearDown() = graph.close()

    @Test
    fun savedDevicesShowAndADeletedHistoryDeviceGoes() {
        runBlocking {
            // Only this device is marked connected, which is what the "Connected" label below
            // checks.
            graph.deviceRepository.saveDevice(SpDevice(address = "AA:BB:CC:DD:EE:01", name = "Peats Opera", connected = true))
            graph.deviceRepository.saveDevice(SpDevice(address = "AA:BB:CC:DD:EE:02", name = "Peats Air", lastConnectedAt = 0))
        }
        val viewModel = graph.devicesViewModel()
        composeRule.setContent {
            DevicesRoute(
                onNavigateToHomeForAddNewDevice = {},
                onNavigationToAddNewDevice = { _, _ -> },
                onNavigateToAppGuideForAddNewDevice = {},
                onNavigateToLogin = {},
                goOnlineCustomerService = { _, _, _ -> },
                currentTabIndex = 0,
                viewModel = viewModel,
            )
        }
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Peats Air").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Peats Opera").assertExists()
        composeRule.onNodeWithText("Connected").assertExists()

        // onNodeWithContentDescription needs exactly one match, so the list must show a single
        // Delete icon; the node with the Delete text clicked next must likewise be unique at that
        // point.
        composeRule.onNodeWithContentDescription("Delete").performClick()
        composeRule.onNodeWithText("Delete").performClick()

        // Waiting for the name to vanish lets the deletion reach the list before the repository is
        // checked.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Peats Air").fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Peats Opera").assertExists()
        runBlocking {
            assertNull(graph.deviceRepository.getDeviceByAddress("AA:BB:CC:DD:EE:02"))
            assertEquals("Peats Opera", graph.deviceRepository.getDeviceByAddress("AA:BB:CC:DD:EE:01")!!.name)
        }
    }
}
