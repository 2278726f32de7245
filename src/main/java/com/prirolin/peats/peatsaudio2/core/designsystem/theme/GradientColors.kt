package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * 渐变色彩
 */
@Stable
data class GradientColors(
    val top: Color = Color.Unspecified,
    val bottom: Color = Color.Unspecified,
    val container: Color = Color.Unspecified,
)
