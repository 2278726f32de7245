/*
 * Renders text that shrinks its font until it fits the line limit, plus a column of preview
 * samples. The auto-size composable keeps its current style in remembered state. Each layout pass
 * that still overflows swaps in a smaller font size, which recomposes and lays the text out again.
 * This repeats until the text fits or the size is no longer above fontSize, which acts as the
 * floor.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SimpleMultiLineAutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
    fontSize: TextUnit = 8.sp,
    style: TextStyle = TextStyle(fontSize = 16.sp),
    enabled: Boolean = true,
    color: Color = Color.White,
) {
    // Keyed on text and style, so new content starts again from the full given style.
    var currentStyle by remember(text, style) { mutableStateOf(style) }

    Text(
        text = text,
        modifier = modifier.graphicsLayer { alpha = if (enabled) 1f else 0.5f },
        color = color,
        overflow = TextOverflow.Ellipsis,
        softWrap = true,
        maxLines = maxLines,
        onTextLayout = { result ->
            // Shrink the font step by step while the text overflows, down to the given minimum size
            if (result.hasVisualOverflow && currentStyle.fontSize > fontSize) {
                // Larger line overshoot gives a bigger step; with maxLines 2, five lines uses 0.9
                // (16sp to 14.4sp), four uses 0.95, three uses 0.99.
                val ratio = when {
                    result.lineCount > maxLines + 2 -> 0.9f
                    result.lineCount > maxLines + 1 -> 0.95f
                    else -> 0.99f
                }
                // Writing the state triggers another layout with the reduced size.
                currentStyle =
                    currentStyle.copy(fontSize = currentStyle.fontSize * ratio)
            }
        },
        style = currentStyle
    )
}

@Composable
fun AutoSizeTextPreview(modifier: Modifier = Modifier) {
    // The samples cover a short line, Latin wrapping to two lines, and long and short CJK mixed
    // with digits.
    Column {
        SimpleMultiLineAutoSizeText(
            text = "asdADafasf",
            modifier = Modifier.width(200.dp),
            maxLines = 1
        )
        SimpleMultiLineAutoSizeText(
            text = "asdADafasf safdasf asfda asddsafasf",
            modifier = Modifier.width(200.dp),
            maxLines = 2
        )
        SimpleMultiLineAutoSizeText(
            text = "測1試2測3測4試5測6測試7測8測9試0測1試2測3測4試5測6測試7測8測9試",
            modifier = Modifier.width(200.dp),
            maxLines = 2
        )
        SimpleMultiLineAutoSizeText(
            text = "測1試2測3",
            modifier = Modifier.width(200.dp),
            maxLines = 2
        )
    }
}
