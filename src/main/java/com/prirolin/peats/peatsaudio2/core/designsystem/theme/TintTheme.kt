package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * A class to model fixed tint theme based on CompositionLocal.
 */
data class TintTheme(val iconTint: Color = Color.Unspecified)
