/*
 * Renders EqualizerOptions with neither option selected, clicks the "Custom sound effect" row and
 * then the "Adaptive equalizer" row, and checks that each click called its own navigation callback
 * once, in click order.
 */
package com.prirolin.peats.v2.feature.eq

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The Equalizer screen's two option rows: each is named and opens its own page. */
@RunWith(AndroidJUnit4::class)
class EqualizerOptionsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun eachRowIsNamedAndOpensItsPage() {
        val opened = mutableListOf<String>()
        compose.setContent {
            EqualizerOptions(
                isSelectedCustom = false,
                isSelectedAdaptive = false,
                navigateEqCustom = { opened += "custom" },
                navigateEqAdaptive = { opened += "adaptive" },
            )
        }
        // onNodeWithText needs exactly one matching node, so a second node with the same text
        // would fail the test.
        compose.onNodeWithText("Custom sound effect").performClick()
        compose.onNodeWithText("Adaptive equalizer").performClick()
        assertEquals(listOf("custom", "adaptive"), opened)
    }
}
