/*
 * Static composition local supplying a TintTheme, which defaults to an unspecified icon tint.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf

val LocalTintTheme = staticCompositionLocalOf { TintTheme() }
