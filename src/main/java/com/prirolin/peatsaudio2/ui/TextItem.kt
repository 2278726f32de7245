/*
 * Compose rows for settings and feature lists. BasicHorizontalItem places a left slot, a fixed
 * 10dp gap and a right slot that fills the rest of the width with its content pushed to the end.
 * SettingSwitchItem and SettingItem fill those slots with a bold title and either a Switch or gray
 * text. ConfigurationWizardTextItem and CheckTextItem put a small marker before one line of text.
 * The @Preview functions only render samples at fixed sizes in the IDE.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp

import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Gray40
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Gray86
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.PeatsTheme
import com.prirolin.peats.v2.core.ui.R

/**
 * The inner Row's weight(1f) takes all width left after the left slot and the 10dp gap. For
 * example, in a 200dp row with a 60dp title, the right part gets 130dp and its content sits at the
 * far right edge.
 */
@Composable
fun BasicHorizontalItem(
    modifier: Modifier = Modifier,
    iconLeft: @Composable () -> Unit,
    iconRight: @Composable () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        iconLeft()
        Spacer(modifier = Modifier.width(10.dp)) // 设置两个图标之间的距离，
        // right part takes the remaining width and aligns its content to the end
        Row(
            modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Inside the right part, children are top-aligned to each other, while the right part
            // as a whole stays vertically centred in the outer row.
            iconRight()
        }
    }
}


/**
 * IDE-only preview on a landscape Pixel 5 spec with system bars hidden, clipped to a 200x50dp box.
 */
@Preview(showSystemUi = false, device = "spec:parent=Pixel 5,orientation=landscape")//
@Composable
fun FeatureItemPreview2() {
    FeatureHorizontalItem(
        modifier = Modifier.size(200.dp, 50.dp),
        title = "查找耳机",
        iconEnd = null
    )
}


@Preview(showSystemUi = false, device = "spec:parent=Pixel 5,orientation=landscape")//
@Composable
fun FeatureVerticalItemPreview(modifier: Modifier = Modifier) {
    // The trailing lambda after onClick is passed as FeatureVerticalItem's last composable
    // parameter.
    FeatureVerticalItem(
        modifier = Modifier.size(100.dp, 100.dp),
        icon = {
            Image(
                painter = painterResource(id = R.drawable.img_ear_placeholder),
                contentDescription = null
            )
        },
        onClick = {}
    ) {
        Text(text = "我是右边")
    }
}


/**
 * The marker is a 10dp gray dot. clip must come before background, or the fill would be drawn as a
 * square. With the default empty text, only the dot and the 4dp gap are shown.
 */
@Composable
fun ConfigurationWizardTextItem(
    modifier: Modifier = Modifier,
    text: String = ""
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // left
        Box(
            modifier = Modifier
                .size(10.dp)
                .clip(shape = CircleShape)
                .background(color = Gray86)
        )
        Spacer(modifier = Modifier.width(4.dp)) // 图标与标题距离
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall
        )

    }
}

@Preview(showSystemUi = false, device = "spec:parent=Pixel 5,orientation=landscape")
@Composable
fun ConfigurationWizardTextItemPreview(modifier: Modifier = Modifier) {
    ConfigurationWizardTextItem(
        modifier = Modifier.size(200.dp, 50.dp),
        text = "将耳机放入充电盒并保持充电盒盖打开"
    )
}


/**
 * The icon is fixed at 16dp and tinted with the theme's primary colour. Its null
 * contentDescription leaves only the text for accessibility services.
 */
@Composable
fun CheckTextItem(
    modifier: Modifier = Modifier,
    text: String = "",
    icon: ImageVector = PeatsIcons.Check
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier =
            Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.width(4.dp)) // 图标与标题距离
        Text(
            text = text,
            style = MaterialTheme.typography.titleSmall
        )

    }
}


@Preview(showSystemUi = false, device = "spec:parent=Pixel 5,orientation=landscape")
@Composable
fun CheckTextItemPreview(modifier: Modifier = Modifier) {
    // The PeatsTheme wrapper makes colorScheme.primary and the typography come from the app theme.
    // The previews without it use the default MaterialTheme values.
    PeatsTheme {
        CheckTextItem(text = "支持亮度调节:16级", icon = Icons.Default.Check)
    }


}

/**
 * Holds no state: the Switch shows exactly the checked value passed in and only reports taps
 * through onCheckedChange. If the caller does not store the new value and recompose, the switch
 * snaps back to its old position.
 */
@PreviewScreenSizes
@Composable
fun SettingSwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    BasicHorizontalItem(
        modifier = modifier,
        iconLeft = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
        },
        iconRight = {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange
            )
        }
    )

}

@Preview(showSystemUi = false, device = "spec:parent=Pixel 5,orientation=landscape")
@Composable
fun SettingSwitchItemPreview(modifier: Modifier = Modifier) {
    SettingSwitchItem(
        modifier = Modifier.size(200.dp, 50.dp),
        title = "消息通知",
        checked = true,
        onCheckedChange = {}
    )

}

/**
 * clickable is appended after the caller's modifier, so any padding or size the caller set comes
 * first. For example, with padding(16.dp) passed in, the tappable area lies inside that padding.
 * The right text is gray at titleSmall, so it reads as the current value beside a bolder
 * titleMedium title.
 */
@PreviewFontScale
@Composable
fun SettingItem(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    contentText: String
) {
    BasicHorizontalItem(
        modifier = modifier.clickable { onClick() },
        iconLeft = {
            Text(
                text = title,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        },
        iconRight = {
            Text(
                text = contentText,
                color = Gray40,
                style = MaterialTheme.typography.titleSmall
            )
        }
    )
}


/**
 * Uses a 70dp height because the title uses the larger titleMedium style.
 */
@Preview(showSystemUi = false, device = "spec:parent=Pixel 5,orientation=landscape")
@Composable
fun SettingItemPreview(modifier: Modifier = Modifier) {
    SettingItem(
        modifier = Modifier.size(200.dp, 70.dp),
        title = "切换语言",
        onClick = {},
        contentText = "跟随系统"
    )
}
