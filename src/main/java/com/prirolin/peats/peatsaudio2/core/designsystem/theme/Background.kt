/*
 * Supplies a BackgroundTheme with unspecified color and elevation through composition.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalBackgroundTheme = staticCompositionLocalOf {
    BackgroundTheme()
}
