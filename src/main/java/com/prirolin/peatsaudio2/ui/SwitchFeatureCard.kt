/*
 * Puts an icon loaded from the icon URL and a bold title in BasicHorizontalItem's left slot, and a
 * PeatsSwitch in its right slot. checked is not stored here: the switch shows whatever the caller
 * passes on each composition. The caller's modifier is passed through with no added padding or
 * click handling.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsSwitch

/**
 * Row with the icon (an image URL) and title on the left and a switch on the right; the switch
 * shows [checked] and hands the user's choice to [onCheckedChange].
 */
@Composable
fun SwitchFeatureCard(
    modifier: Modifier = Modifier,
    icon: String,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    BasicHorizontalItem(
        modifier = modifier,
        iconLeft = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon string goes to DynamicAsyncImage as its url, drawn at a fixed 24dp with
                // no content description beside the title.
                DynamicAsyncImage(
                    url = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
                // A 10dp gap separates the image from the title.
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = title,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        },
        iconRight = {
            PeatsSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange
            )
        }
    )
}
