/*
 * Draws a full-width title bar with a centered bold title, an optional back arrow at the start and
 * an optional icon button at the end. All three are stacked in one Box, so they overlap rather
 * than share space. Both icons use the title's colour, and their taps go to caller-supplied
 * lambdas.
 */
package com.prirolin.peats.v2.feature.me.general

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirolin.peats.v2.feature.me.R
import com.prirolin.peats.v2.feature.me.theme.Typography

/**
 * action pairs a drawable resource id with its click handler, and null hides the end button;
 * onBack only matters when showBack is true.
 */
@Composable
fun CommonTitleView(
    modifier: Modifier = Modifier, text: String,
    style: androidx.compose.ui.text.TextStyle = Typography.headlineSmall,
    color: Color = MaterialTheme.colorScheme.onBackground, showBack: Boolean = true,
    action: Pair<Int, () -> Unit>? = null, onBack: () -> Unit = {}
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
        if (showBack) {
            // Modifier order matters: the outer 16dp padding lies outside the tap area, clip
            // before clickable gives a circular ripple, and the inner 12dp padding leaves a 24dp
            // glyph inside the 48dp target.
            Icon(
                imageVector = Icons.Filled.ArrowBackIosNew,
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack)
                    .padding(12.dp),
                tint = color,

                )
        }
        // The same 45dp inset on both sides keeps the title centred whether or not icons are
        // shown; text longer than two lines is cut off, not ellipsized.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 45.dp)
                .fillMaxWidth(),
            color = color,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Clip,
            softWrap = true,
            maxLines = 2,
            style = style,
        )
        if (action != null) {
            // The Box aligns children to the start, so this full-width Row with End arrangement is
            // what moves the action icon to the far edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = painterResource(id = action.first),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .size(48.dp)
                        .clip(CircleShape)
                        .clickable(onClick=action.second)
                        .padding(12.dp),
                    tint = color,
                )
            }
        }
    }
}

@Preview
@Composable
fun CommonTitleViewPreview() {
    CommonTitleView(text = "Title", onBack = {})
}

/**
 * Shows the end action icon alongside the back arrow, with no-op handlers.
 */
@Preview
@Composable
fun CommonTitleViewPreview2() {
    CommonTitleView(
        text = "Title",
        action = R.drawable.app_icon_delete to {},
        onBack = {},
    )
}
