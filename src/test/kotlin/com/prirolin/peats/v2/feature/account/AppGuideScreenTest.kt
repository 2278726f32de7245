/*
 * Renders AppGuideScreenRoute under a Compose rule with an AppGuideViewModel wired by hand over
 * LocalBackendRule's network and user data, and checks the privacy consent step and the guest
 * path. The backend rule answers by path relative to the API base, returning NOT_FOUND for the
 * rest. showGuide seeds the consent and guide flags before composing, so each test chooses its
 * first page. The navigation lambdas record into opened, which the guest test compares in full to
 * prove only one destination was reached.
 */
package com.prirolin.peats.v2.feature.account

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAppGuideRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkSkipLoginRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository_Factory
import com.prirolin.peats.v2.feature.LocalBackendRule
import com.prirolin.peats.v2.feature.LocalBackendRule.Companion.NOT_FOUND
import com.prirolin.peats.v2.feature.LocalBackendRule.Companion.ok
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** First start: the privacy consent comes first; agreeing stores it and shows the guide, whose last page offers to try the app without an account. */
@RunWith(AndroidJUnit4::class)
class AppGuideScreenTest {
    /**
     * The guide list holds one image, hence the 1/1 page counter; generate-visitor-id answers the
     * guest id the guest test expects.
     */
    @get:Rule
    val backend = LocalBackendRule { path ->
        when (path) {
            "guidePage/list" -> ok("""{"lang":"en","imageList":["http://127.0.0.1:9/guide1.png"],"title":"Guide"}""")
            "privacy" -> ok("\"https://example.com/privacy\"")
            "terms" -> ok("\"https://example.com/terms\"")
            "visitor/support-check" -> ok("true")
            "visitor/generate-visitor-id" -> ok("\"guest-1\"")
            else -> NOT_FOUND
        }
    }

    @get:Rule
    val composeRule = createComposeRule()

    /**
     * Destinations reached through the route's navigation lambdas, in call order; the web view and
     * back lambdas record nothing.
     */
    private val opened = mutableListOf<String>()

    /**
     * Both flags are written and awaited before setContent, so the first composition already reads
     * them; the guide flag is reset to false every time.
     */
    private fun showGuide(agreed: Boolean) {
        runBlocking {
            backend.userData.setAgreePrivacyAgreement(agreed)
            backend.userData.setAppGuideInitialed(false)
        }
        val network = backend.network
        composeRule.setContent {
            AppGuideScreenRoute(
                navigateLoginScreen = { opened += "login" },
                navigateToWebView = {},
                navigateToDevices = { opened += "devices" },
                model = AppGuideViewModel_Factory.newInstance(
                    NetworkAppGuideRepository_Factory.newInstance(network),
                    NetworkUrlRepository_Factory.newInstance(network),
                    backend.userData,
                    NetworkSkipLoginRepository_Factory.newInstance(network, Dispatchers.IO),
                ),
                popBack = {},
            )
        }
    }

    @Test
    fun acceptingPrivacyPolicyProceedsToTheGuide() {
        // Without consent the agreement appears first; waitUntil gives the view model up to 10 s
        // to load and compose it.
        showGuide(agreed = false)
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText("Agree and continue").fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("Agree and continue").performClick()
        // The button vanishing shows the agreement was accepted and closed; only then is the
        // one-page counter checked.
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodesWithText("Agree and continue").fetchSemanticsNodes().isEmpty()
        }
        composeRule.onNodeWithText("1/1").assertExists()
        // The consent is read back from the datastore, not from the screen.
        assertTrue(runBlocking { backend.preferences.userData.first().agreePrivacyAgreement })
    }

    @Test
    fun tryingTheAppAsAGuestOpensTheDevicesAlone() {
        // Consent is already given, so the guide opens at once.
        showGuide(agreed = true)
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("1/1").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performTouchInput { swipeUp() } // past the picture to the last page
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Try it now").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Try it now").performClick()
        // the guest id and the stored guide state come back from other threads; a second more for the guide to recompose
        var after = 40
        // At most 400 passes of 25 ms: while opened is empty each pass idles the looper and after
        // is not touched; once an entry arrives, 40 more passes run before the loop goes quiet.
        // For example, if devices arrives on pass 100, passes 101 to 140 still idle and sleep, and
        // the rest do nothing.
        repeat(400) { if (opened.isEmpty() || after-- > 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        composeRule.waitForIdle()
        // the guide, now seen, does not also send the user to the login page
        assertEquals(listOf("devices"), opened)
        // The id answered by visitor/generate-visitor-id is what ends up in the stored user data.
        assertEquals("guest-1", runBlocking { backend.preferences.userData.first().guestUniqueId })
    }
}
