/*
 * Checks the password prompt's two callbacks in Compose: text typed into the field found by its
 * hint goes to onConfirm, and Cancel calls onDismiss.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The account-deletion prompt hands the typed password to onConfirm; cancel calls onDismiss. */
@RunWith(AndroidJUnit4::class)
class PasswordInputDialogTest {
    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun confirmHandsBackTypedPasswordAndCancelDismisses() {
        var confirmed: String? = null
        // A counter rather than a flag, so an extra call, or a call from Confirm, shows up in the
        // assertions.
        var dismissed = 0
        composeRule.setContent {
            PasswordInputDialog(
                title = "Delete account",
                hint = "Enter your password",
                onDismiss = { dismissed++ },
                onConfirm = { confirmed = it },
            )
        }
        composeRule.onNodeWithText("Enter your password").performTextInput("s3cret!")
        composeRule.onNodeWithText("Confirm").performClick()
        assertEquals("s3cret!", confirmed)
        // Confirm must return the password without also dismissing.
        assertEquals(0, dismissed)

        // setContent keeps composing the dialog no matter what the callbacks do, so Cancel can
        // still be clicked after Confirm.
        composeRule.onNodeWithText("Cancel").performClick()
        assertEquals(1, dismissed)
    }
}
