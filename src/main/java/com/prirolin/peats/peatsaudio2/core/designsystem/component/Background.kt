/*
 * Provides two full-size backgrounds for screens. One takes its colour and tonal elevation from
 * LocalBackgroundTheme. The other paints a two-colour vertical gradient over a container colour,
 * taken from LocalGradientColors or from a caller-supplied GradientColors. Unspecified values fall
 * back to transparent or zero instead of being passed on to Surface.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalAbsoluteTonalElevation
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.GradientColors
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.LocalBackgroundTheme
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.LocalGradientColors

/**
 * The app background: a surface of the LocalBackgroundTheme colour and elevation; unset values
 * give a transparent, flat surface.
 */
@Composable
fun PeatsBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val color = LocalBackgroundTheme.current.color
    val tonalElevation = LocalBackgroundTheme.current.tonalElevation
    Surface(
        color = if (color == Color.Unspecified) Color.Transparent else color,
        tonalElevation = if (tonalElevation == Dp.Unspecified) 0.dp else tonalElevation,
        modifier = modifier.fillMaxSize(),
    ) {
        // Resets the absolute tonal elevation to zero for the content, so nested surfaces count
        // their elevation from zero rather than adding this background's elevation on top.
        CompositionLocalProvider(LocalAbsoluteTonalElevation provides 0.dp) {
            content()
        }
    }
}

/**
 * A vertical gradient from the top colour to the bottom colour over the container colour; unset
 * colours are transparent, so a default GradientColors() draws nothing.
 */
@Composable
fun PeatsGradientBackground(
    modifier: Modifier = Modifier,
    gradientColors: GradientColors = LocalGradientColors.current,
    content: @Composable BoxScope.() -> Unit,
) {
    // A local helper shared by the three gradient colours; for example, an unset top with a red
    // bottom gives a gradient from transparent to red.
    fun Color.orTransparent() = if (this == Color.Unspecified) Color.Transparent else this
    Surface(
        color = gradientColors.container.orTransparent(),
        modifier = modifier.fillMaxSize(),
    ) {
        // The gradient Box sits inside the container Surface, so the gradient is drawn over the
        // container colour, and the content gets BoxScope for alignment.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(gradientColors.top.orTransparent(), gradientColors.bottom.orTransparent())
                    )
                ),
        ) {
            content()
        }
    }
}
