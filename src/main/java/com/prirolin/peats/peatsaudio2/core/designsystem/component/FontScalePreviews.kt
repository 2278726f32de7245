package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation that defines font scaling. Just add this annotation onto
 * a preview to have them for free.
 */
@Preview(
    name = "normal",
    fontScale = 1f,
)
/**
 * Larger scales show text overflow and clipping, such as the fixed-height button.
 */
@Preview(
    name = "large",
    fontScale = 1.5f,
)
@Preview(
    name = "largest",
    fontScale = 2f,
)
/**
 * 1f is the baseline, and 2f is the largest scale previewed here.
 */
annotation class FontScalePreviews
