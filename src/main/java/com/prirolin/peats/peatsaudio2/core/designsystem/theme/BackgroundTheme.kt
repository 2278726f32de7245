/*
 * Holds a background color and tonal elevation, both Unspecified unless a caller supplies values.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Stable
data class BackgroundTheme(
    val color: Color = Color.Unspecified,
    val tonalElevation: Dp = Dp.Unspecified,
)
