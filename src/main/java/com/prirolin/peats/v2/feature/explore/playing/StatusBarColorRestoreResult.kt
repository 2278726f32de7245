/*
 * Resets the status bar to a saved colour when a Compose disposable effect ends, with this object
 * serving as the effect's cleanup result.
 */
package com.prirolin.peats.v2.feature.explore.playing

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

class StatusBarColorRestoreResult(
    private val systemUiController: SystemUiController,
    private val originalStatusBarColor: Long,
) : DisposableEffectResult {
    /**
     * Icons are always set dark here, whatever the brightness of the saved colour.
     */
    override fun dispose() {
        // originalStatusBarColor holds the packed Color value, not an ARGB int
        systemUiController.setStatusBarColor(color = Color(originalStatusBarColor.toULong()), darkIcons = true)
    }
}
