package com.prirolin.peats

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Android starts PeatsApplication and the launcher MainActivity from the manifest: the Devices
 * screen opens with the bottom bar, and a tab switch goes through the real back stack.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = PeatsApplication::class)
class MainActivityStartTest {
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(OnlineHost()).around(composeRule)

    @Test
    fun startsOnDevicesAndSwitchesTabs() {
        composeRule.onNodeWithText("My devices").assertExists()
        composeRule.onNodeWithText("Add device").assertExists()
        // the system's language is followed, not saved as the user's choice
        val language = composeRule.activity.getSharedPreferences("language_settings", Context.MODE_PRIVATE)
        assertFalse(language.contains("selected_language"))

        // the screen's view models belong to its back-stack entry, not to the activity
        assertTrue(composeRule.activity.viewModelStore.keys().none { it.endsWith("DevicesViewModel") })

        composeRule.onNodeWithTag("PeatsNavItem_ME").performClick()
        composeRule.onNodeWithText("Personal information").assertExists()
        composeRule.onNodeWithText("My devices").assertDoesNotExist()

        // Home without connected earbuds leads back to the devices list.
        composeRule.onNodeWithTag("PeatsNavItem_HOME").performClick()
        composeRule.onNodeWithText("My devices").assertExists()
    }
}
