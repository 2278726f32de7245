/*
 * Fills the reset-password form by its field labels, submits it, and checks both the success
 * callback and the body sent to account/updatePwd. The AccountViewModel is wired by hand from the
 * same factories as the login tests, over LocalBackendRule, whose recorded body for that path is
 * parsed as JSON. Only updatePwd, privacy, terms and support-check have answers; any other path
 * gets NOT_FOUND.
 */
package com.prirolin.peats.v2.feature.account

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
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The verification code and the new password reach account/updatePwd, then onResetSuccess runs. */
@RunWith(AndroidJUnit4::class)
class ResetPasswordScreenTest {
    /**
     * updatePwd answers true in the data field of the envelope.
     */
    @get:Rule
    val backend = LocalBackendRule { path ->
        when (path) {
            "account/updatePwd" -> ok("true")
            "privacy" -> ok("\"https://example.com/privacy\"")
            "terms" -> ok("\"https://example.com/terms\"")
            "visitor/support-check" -> ok("false")
            else -> NOT_FOUND
        }
    }

    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun codeAndNewPasswordResetThePassword() {
        val network = backend.network
        // Set by onResetSuccess and read by the waitUntil condition.
        var done = false
        composeRule.setContent {
            ResetPasswordScreenRoute(
                onNavigateToLogin = {},
                onResetSuccess = { done = true },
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
        // Fields are found by their visible labels, so changing a label's text breaks these
        // lookups.
        composeRule.onNodeWithText("Email or phone").performTextInput("mei@example.com")
        composeRule.onNodeWithText("Verification code").performTextInput("123456")
        composeRule.onNodeWithText("Create password").performTextInput("newpass1")
        composeRule.onNodeWithText("Submit").performClick()
        // Idling the main looper inside the condition lets posted work run between checks; times
        // out after 10 s.
        composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done }
        // The !! fails the test if updatePwd was never requested.
        val sent = Json.parseToJsonElement(backend.body("account/updatePwd")!!).jsonObject
        // Only the code is checked; the e-mail and new password in the body are not asserted.
        assertEquals("123456", sent["verificationCode"]!!.jsonPrimitive.content)
    }
}
