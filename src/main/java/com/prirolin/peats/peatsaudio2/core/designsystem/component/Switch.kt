/*
 * Draws a pill-shaped on/off switch whose track colour and thumb position animate with springs
 * toward targets computed from checked and enabled. The switch holds no state of its own. A click
 * only reports the flipped value through onCheckedChange, so the caller must pass it back as
 * checked for the thumb to move. The previews render it in unchecked, checked and disabled
 * combinations.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.prirolin.peats.peatsaudio2.core.designsystem.theme.GreenIOS51
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme

@Composable
fun PeatsSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    size: DpSize = DpSize(width = 48.dp, height = 24.dp),
    checkedColor: Color = GreenIOS51,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // Disabled is tested before checked, so a disabled checked switch shows half-transparent gray,
    // not checkedColor.
    val trackColor = animateColorAsState(
        targetValue = when {
            !enabled -> Color.Gray.copy(alpha = 0.5f)
            checked -> checkedColor
            else -> Color.Gray
        },
        animationSpec = spring(),
        label = ""
    )
    // Offsets are fixed dp, not derived from size. At the default 48 by 24 size the thumb is 20 dp
    // wide, so 26 + 20 = 46 leaves a 2 dp right margin, matching the 2 dp left one.
    val thumbOffset = animateDpAsState(
        targetValue = if (checked) 26.dp else 2.dp,
        animationSpec = spring(),
        label = ""
    )

    // A 50 dp radius exceeds half the 24 dp default height, so the corners are clamped into a full
    // pill.
    Row(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(50.dp))
            .background(trackColor.value)
            .then(
                if (enabled) {
                    // Role.Switch lets accessibility services announce a switch, and each click
                    // reports the negation of the current checked value.
                    Modifier.clickable(
                        role = Role.Switch,
                        onClick = { onCheckedChange(!checked) }
                    )
                } else {
                    // No clickable is attached here, so taps are ignored, and both track and thumb
                    // are dimmed on top of the gray track colour.
                    Modifier.alpha(0.38f)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The thumb is track height minus 4 dp, leaving 2 dp above and below once the Row centres
        // it vertically.
        Surface(
            modifier = Modifier
                .size(size.height - 4.dp)
                .offset(
                    x = thumbOffset.value,
                    y = 0.dp
                ),
            shape = CircleShape,
            color = if (enabled) Color.White else Color.White.copy(alpha = 0.7f),
            tonalElevation = if (enabled) 1.dp else 0.dp,
            shadowElevation = if (enabled) 1.dp else 0.dp
        ) {
        }
    }
}

/**
 * Shows both enabled states stacked with an 8 dp gap.
 */
@Preview
@Composable
fun DefaultSwitchPreview() {
    PeatsTheme {
        Column {
            PeatsSwitch(
                checkedColor = GreenIOS51,
                enabled = true,
                checked = false
            )
            Spacer(modifier = Modifier.height(8.dp))
            PeatsSwitch(
                checkedColor = GreenIOS51,
                enabled = true,
                checked = true
            )
        }
    }
}

@Preview
@Composable
fun DefaultSwitchPreview2() {
    PeatsTheme {
        Column {
            PeatsSwitch(
                checked = false,
                checkedColor = GreenIOS51,
                onCheckedChange = {}
            )
            Spacer(modifier = Modifier.height(8.dp))
            PeatsSwitch(
                checked = true,
                checkedColor = GreenIOS51,
                onCheckedChange = {}
            )
        }
    }
}

@Preview
@Composable
fun DisabledSwitchPreview() {
    PeatsTheme {
        PeatsSwitch(
            checked = false,
            checkedColor = GreenIOS51,
            enabled = false,
            onCheckedChange = {}
        )
    }
}

/**
 * A disabled checked switch keeps its thumb on the right while the track stays gray.
 */
@Preview
@Composable
fun DisabledCheckedSwitchPreview() {
    PeatsTheme {
        PeatsSwitch(
            checked = true,
            checkedColor = GreenIOS51,
            enabled = false,
            onCheckedChange = {}
        )
    }
}
