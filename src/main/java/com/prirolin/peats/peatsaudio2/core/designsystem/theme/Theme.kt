/*
 * Builds Material 3 light and dark color schemes and a theme composable that wraps content in
 * MaterialTheme with the light scheme and the app typography. It then replaces LocalDensity so
 * that dp values scale with the screen's pixel width and the font scale stays within a fixed
 * range.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

val LightDefaultColorScheme = lightColorScheme(
    primary = Blue40,
    onPrimary = White00,
    background = Gray96,
    onBackground = Gray05,
    surface = White00,
    onSurface = Gray05,
    surfaceVariant = Gray1,
    onSurfaceVariant = Gray3
)

val DarkDefaultColorScheme = darkColorScheme(
    primary = Blue40,
    onPrimary = Black00,
    background = Black00,
    onBackground = White00,
    surface = Gray10,
    onSurface = White00,
    surfaceVariant = Gray0,
    onSurfaceVariant = Gray90
)

@Composable
fun PeatsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // 目前始终使用浅色配色
    val colorScheme = LightDefaultColorScheme


    val context = LocalContext.current
    val screenWidth = context.resources.displayMetrics.widthPixels
    // The screen width in pixels divided by this value becomes the density, so the full width
    // always spans 414 dp. For example, 1080 px gives a density of about 2.61.
    val defaultDpi = 414 // 基准屏幕宽度 (dp)

    val currentFontScale = LocalDensity.current.fontScale

    val scaleFactorState = remember {
        derivedStateOf {
            // 限制字体大小的缩放范围, 最大只能缩放到 1.1
            currentFontScale.coerceIn(0.8f, 1.1f)
        }
    }

    MaterialTheme(colorScheme = colorScheme, typography = peatsTypography) {
        // The font scale is clamped, so a system font scale of 1.3 becomes 1.1 and 0.7 becomes
        // 0.8.
        val density = Density(screenWidth.toFloat() / defaultDpi, fontScale = scaleFactorState.value)

        // Every dp and sp inside content resolves against this replacement density.
        CompositionLocalProvider(LocalDensity provides density) {
            content()
        }
    }
}
