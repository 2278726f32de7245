/*
 * Multipreview that renders a composable in light, normal UI mode under the English, Japanese,
 * German and Chinese locales. This lets each translation's layout be checked side by side.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Language previews
 *
 */
@Preview(
    name = "English",
    uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL,
    locale = "en",
    showBackground = true,
    backgroundColor = 0xFF053424,
    widthDp = 360,
    heightDp = 640,
)
/**
 * Japanese sets no `backgroundColor`, so it uses the preview's default background. English alone
 * uses a 360x640dp frame, while the other three locales use 320x480dp.
 */
@Preview(
    name = "Japanese",
    uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL,
    locale = "ja",
    showBackground = true,
    widthDp = 320,
    heightDp = 480,
)
@Preview(
    name = "German",
    uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL,
    locale = "de",
    showBackground = true,
    backgroundColor = 0xFF888888,
    widthDp = 320,
    heightDp = 480,
)
@Preview(
    name = "Chinese",
    uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL,
    locale = "zh",
    showBackground = true,
    backgroundColor = 0xFFFFF0F0,
    widthDp = 320,
    heightDp = 480,
)
annotation class LanguagePreview
