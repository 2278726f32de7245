/*
 * Composes LoginOrRegisterScreenRoute in login mode with an AccountViewModel over
 * LocalBackendRule, types into fields found by their visible labels and checks that no login
 * request goes out until a password is entered. The backend rule keeps each request body, which
 * body(path) returns, so a null login body proves nothing was sent. visitor/support-check answers
 * false here, and any unlisted path gets NOT_FOUND.
 */
package com.prirolin.peats.v2.feature.account

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkSkipLoginRepository_Factory
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository_Factory
import com.prirolin.peats.v2.core.i18n.DefaultI18nRepository
import com.prirolin.peats.v2.feature.LocalBackendRule
import com.prirolin.peats.v2.feature.LocalBackendRule.Companion.NOT_FOUND
import com.prirolin.peats.v2.feature.LocalBackendRule.Companion.ok
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import unnamed.LoginOrRegisterScreenType

/** E-mail login: an empty password is refused on the screen; with the password the user gets in. */
@RunWith(AndroidJUnit4::class)
class LoginOrRegisterScreenTest {
    /**
     * Paths are relative to the API base; login returns user 42.
     */
    @get:Rule
    val backend = LocalBackendRule { path ->
        when (path) {
            "login" -> ok("""{"id":"42","email":"mei@example.com","nickName":"Mei","sex":"1","phone":"555"}""")
            "privacy" -> ok("\"https://example.com/privacy\"")
            "terms" -> ok("\"https://example.com/terms\"")
            "visitor/support-check" -> ok("false")
            else -> NOT_FOUND
        }
    }

    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun emptyPasswordIsRefusedAndLoginSucceedsWithIt() {
        val network = backend.network
        var loggedIn = false
        composeRule.setContent {
            LoginOrRegisterScreenRoute(
                type = LoginOrRegisterScreenType.LOGIN,
                currentTabIndex = 0,
                onNavigateToResetPassword = {},
                onNavigateToWebView = {},
                onLoginSuccess = { loggedIn = true },
                goOnlineCustomerService = { _, _ -> },
                viewModel = AccountViewModel_Factory.newInstance(
                    NetworkAccountRepository_Factory.newInstance(network, backend.userData),
                    NetworkUrlRepository_Factory.newInstance(network),
                    backend.userData,
                    DefaultI18nRepository(backend.context),
                    NetworkSkipLoginRepository_Factory.newInstance(network, Dispatchers.IO),
                    backend.context,
                ),
            )
        }
        // Requiring a click action picks the button out of any nodes that show Login; onNode needs
        // exactly one match when it is acted on.
        val loginButton = composeRule.onNode(hasText("Login") and hasClickAction())
        composeRule.onNodeWithText("Email or phone").performTextInput("mei@example.com")
        loginButton.performClick()
        // The password field is still there with its placeholder after the refused click.
        composeRule.onNodeWithText("Enter password").assertExists()
        assertFalse(loggedIn)
        // body returns null for a path never requested, so the refused click made no login call.
        assertFalse(backend.body("login") != null)

        // performTextInput adds to the field, which is still empty here.
        composeRule.onNodeWithText("Enter password").performTextInput("secret1")
        loginButton.performClick()
        // Each check first runs the pending main-looper tasks, so work posted there can reach
        // onLoginSuccess; gives up after 10 s.
        composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); loggedIn }
    }
}
