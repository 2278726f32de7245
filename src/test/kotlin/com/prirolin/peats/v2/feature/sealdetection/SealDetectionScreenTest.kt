/*
 * Runs the seal detection screen over an in-memory earbuds link. Pressing start must send the fit
 * status command, and a reply pushed back on the same link must appear as one result per bud. The
 * view model is built by hand from a repository over a connected Bluetooth wrapper and a device
 * repository that share one database. Each test instance opens its own database and closes it
 * after the test.
 */
package com.prirolin.peats.v2.feature.sealdetection

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.bluetooth.model.FeatureConstant
import com.prirolin.peats.v2.core.data.repository.impl.DefaultSealDetectionRepository
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.feature.EarbudsLink
import com.prirolin.peats.v2.feature.connectedBluetooth
import com.prirolin.peats.v2.feature.deviceRepository
import com.prirolin.peats.v2.feature.unused
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The fit test is started on the earbuds and their per-bud answer is shown. */
@RunWith(AndroidJUnit4::class)
class SealDetectionScreenTest {
    @get:Rule
    val composeRule = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Created from the application context for each test instance and closed by the After method.
     */
    private val db = DatabaseModule.providePaDatabase(context)

    @After
    fun close() = db.close()

    @Test
    fun startingTheTestSendsItAndShowsTheResultPerBud() {
        // Records every command the screen sends and lets the test push replies back as if they
        // came from the earbuds.
        val link = EarbudsLink()
        val bluetooth = connectedBluetooth(context, db, link)
        // unused<NetworkDataSource>() fills the device repository's network slot.
        val viewModel = SealDetectionViewModel_Factory.newInstance(
            DefaultSealDetectionRepository(bluetooth), deviceRepository(db, unused<NetworkDataSource>(), bluetooth),
        )
        composeRule.setContent { SealDetectionScreenRoute(onNavigateUp = {}, viewModel = viewModel) }

        composeRule.onNodeWithText("Start test").performClick()
        // Waits until at least one command arrives; the check below reads the latest one.
        composeRule.waitUntil(5_000) { link.commands().isNotEmpty() }
        // The fit test request is this feature id with a one-byte payload of 1.
        assertEquals(FeatureConstant.FEATURE_FIT_STATUS to listOf<Byte>(1), link.commands().last())

        // the earbuds answer: left sealed well, right not
        link.reply(FeatureConstant.FEATURE_FIT_STATUS, byteArrayOf(SealDetectionEnum.RESULT_LEFT_GOOD_RIGHT_BAD.ordinal.toByte()))
        // The reply byte is the enum's ordinal, so reordering SealDetectionEnum changes what the
        // screen reads. onAllNodes does not fail if the text shows more than once.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("Good fit")).fetchSemanticsNodes().isNotEmpty() }
        // The right bud's advice for a poor seal.
        composeRule.onNodeWithText("Adjust it or try another ear tip").assertExists()
    }
}
