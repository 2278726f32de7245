/*
 * Supplies GradientColors with top, bottom and container all Unspecified by default.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * 渐变色彩
 */
val LocalGradientColors = staticCompositionLocalOf {
    GradientColors()
}
