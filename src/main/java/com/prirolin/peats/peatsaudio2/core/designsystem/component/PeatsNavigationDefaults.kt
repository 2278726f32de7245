/*
 * Theme-derived colors for navigation items: outline for content, onBackground for the selected
 * item, and a transparent indicator. They are read from `MaterialTheme` at composition time, so
 * they follow the active color scheme.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object PeatsNavigationDefaults {
    @Composable
    fun navigationContentColor() = MaterialTheme.colorScheme.outline

    @Composable
    fun navigationSelectedItemColor() = MaterialTheme.colorScheme.onBackground

    /**
     * Transparent, so any indicator drawn with this color is invisible.
     */
    @Composable
    fun navigationIndicatorColor() = Color.Transparent
}
