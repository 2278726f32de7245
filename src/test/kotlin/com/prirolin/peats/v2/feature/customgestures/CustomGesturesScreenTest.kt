/*
 * Drives the custom gestures screen against a scripted earbuds link. The view model reads the key
 * mapping over the link, and the test replies with a mapping. The test then picks a new function
 * for one tap and checks both the command the screen sends and the labels it shows afterwards.
 * Device repository and Bluetooth come from the shared feature test helpers, with the network data
 * source left unused, and the view model runs on Dispatchers.Unconfined.
 */
package com.prirolin.peats.v2.feature.customgestures

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.feature.EarbudsLink
import com.prirolin.peats.v2.feature.connectedBluetooth
import com.prirolin.peats.v2.feature.deviceRepository
import com.prirolin.peats.v2.feature.unused
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The gestures page reads the earbuds' key mapping and changes one tap's function. */
@RunWith(AndroidJUnit4::class)
class CustomGesturesScreenTest {
    @get:Rule
    val composeRule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A Room database from the app's own module, closed after each test.
     */
    private val db = DatabaseModule.providePaDatabase(context)

    @After
    fun close() = db.close()

    @Test
    fun readsTheMappingAndSetsANewFunctionForATap() {
        val link = EarbudsLink()
        val bluetooth = connectedBluetooth(context, db, link)
        val viewModel = CustomGesturesViewModel_Factory.newInstance(
            deviceRepository(db, unused<NetworkDataSource>(), bluetooth), bluetooth, Dispatchers.Unconfined,
        )
        composeRule.setContent { CustomGesturesScreenRoute(onBack = {}, viewModel = viewModel) }

        // The mapping reply is sent only once the read command has gone out, so it always follows
        // the request it answers.
        composeRule.waitUntil(5_000) { link.commands().any { it.first == FeatureConstant.FEATURE_GET_CUSTOM_OPERATION_MAPPING } }
        // click left = play/pause, click right = next track
        link.reply(FeatureConstant.FEATURE_GET_CUSTOM_OPERATION_MAPPING, byteArrayOf(1, 3, 2, 6))
        // "Next track" appearing shows the reply was taken up and rendered.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("Next track")).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText("Click left ear").performClick()
        composeRule.onNodeWithText("Volume up").performClick()
        // Picking "Volume up" for the left click must make the screen send a set-mapping command.
        composeRule.waitUntil(5_000) { link.commands().any { it.first == FeatureConstant.FEATURE_SET_CUSTOM_OPERATION_MAPPING } }
        // last takes the newest set-mapping command in case more than one was sent, and its
        // payload must be exactly the bytes 1, 1.
        assertEquals(listOf<Byte>(1, 1), link.commands().last { it.first == FeatureConstant.FEATURE_SET_CUSTOM_OPERATION_MAPPING }.second)
        composeRule.onNodeWithText("Volume up").assertExists()
        composeRule.onNodeWithText("Play and pause").assertDoesNotExist()
    }
}
