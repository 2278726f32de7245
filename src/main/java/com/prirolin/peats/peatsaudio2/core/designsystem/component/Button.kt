/*
 * Shared full-width Material 3 buttons in two forms, one that shows a single text label and one
 * that takes any row content, plus a themed preview of the text form. Both forms pass `onClick`,
 * `enabled` and `colors` straight to Material `Button` and always stretch it to the full width.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme

/**
 * Text button
 */
@Composable
fun PeatsButton(
    text: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        contentColor = Color.White,
    ),
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The caller's modifier is passed positionally as `Button`'s second parameter, and
    // `fillMaxWidth` is chained after it. So the caller's own size or padding modifiers run before
    // the width is forced.
    Button(
        onClick = onClick,
        modifier.fillMaxWidth(),
        enabled = enabled,
        colors = colors,
    ) {
        // No text color is set here, so the label takes the button's content color. By default
        // that is the white given in `colors`. The 8dp vertical padding, not a fixed height, sets
        // how tall this variant is.
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Button with customized content
 */
@Composable
fun PeatsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // This variant fixes the height at 52dp, whatever the content is. A tall `content` may
    // therefore be clipped, unlike the text variant, which grows with its label.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(52.dp)
            .fillMaxWidth(),
        enabled = enabled,
        colors = colors,
        content = content,
    )
}

/**
 * Wrapping the button in `PeatsTheme` lets the preview pick up the app's typography and color
 * scheme.
 */
@ThemePreviews
@Composable
fun PeatsButtonPreview(modifier: Modifier = Modifier) {
    PeatsTheme {
        PeatsButton(
            text = "Button",
            modifier = modifier,
            onClick = {},
        )
    }
}
