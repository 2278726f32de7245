/*
 * Offers two clickable list building blocks. FeatureHorizontalItem fills the width and hands
 * BasicHorizontalItem a bold title for its left slot and a row of optional grey text and icon for
 * its right slot. FeatureVerticalItem stacks a caller-supplied icon and content with a 4dp gap.
 * Both simply forward the click to onClick.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Gray40

/**
 * Full-width clickable row: the title on the left, then the content text and the end icon pushed
 * to the right; a null [content] or [iconEnd] leaves it out.
 */
@Composable
fun FeatureHorizontalItem(
    modifier: Modifier = Modifier,
    title: String,
    content: String? = null,
    iconEnd: ImageVector? = PeatsIcons.Next,
    onClick: () -> Unit = {},
) {
    // clickable comes before padding, so the 16dp side margins are part of the touch area and
    // ripple.
    BasicHorizontalItem(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp),
        iconLeft = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        },
        iconRight = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                content?.let {
                    Text(
                        text = it,
                        color = Gray40,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                // The 4dp spacer sits inside this branch, so with iconEnd null no trailing gap is
                // left after the content. Since iconEnd defaults to PeatsIcons.Next, callers must
                // pass null explicitly to drop it.
                iconEnd?.let {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(imageVector = it, contentDescription = null, tint = Gray40)
                }
            }
        }
    )
}

/**
 * Clickable tile: the icon above the content, centred.
 */
@Composable
fun FeatureVerticalItem(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The caller's modifier wraps clickable, so any padding passed in lies outside the touch area,
    // unlike in the horizontal item.
    Column(
        modifier = modifier.clickable { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon()
        Spacer(modifier = Modifier.height(4.dp))
        content()
    }
}
