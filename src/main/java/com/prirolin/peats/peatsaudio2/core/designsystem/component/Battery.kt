/*
 * Draws a horizontal battery gauge on a Compose Canvas, shows a column of gauges at fixed charge
 * levels, and shows an image tinted by a user-adjustable strength. BatteryIcon derives all
 * geometry from the canvas bounds: the body is the full width minus 4dp, and the 4dp terminal sits
 * in that leftover strip. One charge value picks both the fill colour band and the fill width.
 * ImageColorBlend keeps one remembered intensity that the tint, label and slider all read, so they
 * recompose together.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Green50
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Red10
import com.prirolin.peats.peatsaudio2.core.designsystem.theme.Yellow30
import kotlin.ranges.coerceIn

/**
 * The caller's modifier must give the canvas a size, because every measurement is taken from the
 * canvas size.
 */
@Composable
fun BatteryIcon(
    chargePercentage: Float, // 电量百分比，范围 0.0 - 1.0
    modifier: Modifier = Modifier
) {
    Canvas(
        modifier
    ) {
        // 定义电池图标的尺寸和圆角
        val battery_width = size.width - 4.dp.toPx()
        val battery_height = size.height
        val body = Size(battery_width, battery_height)
        // One 2dp radius is shared by the body, the fill and the terminal, so the three shapes
        // have matching corners.
        val cornerRadius = 2.dp.toPx()
        val terminalWidth = 4.dp.toPx()
        // On a 12dp-high icon, the terminal is placed at (12 - 10) / 2 = 1dp from the top, which
        // centres it vertically.
        val terminalHeight = 10.dp.toPx()
        val terminal = Size(terminalWidth, terminalHeight)

        // 根据电量百分比确定填充颜色
        val fillColor = when {
            // The thresholds are strict, so 0.6 is yellow and 0.3 is red. The colour uses the raw
            // value, so values above 1 are green and values below 0 are red.
            chargePercentage > 0.6f -> Green50
            chargePercentage > 0.3f -> Yellow30
            else -> Red10
        }

        // 背景颜色
        val backgroundColor = Color.LightGray

        // 绘制电池背景
        drawRoundRect(
            color = backgroundColor,
            topLeft = Offset.Zero,
            size = body,
            cornerRadius = CornerRadius(cornerRadius, cornerRadius)
        )

        // 绘制电池内部填充部分
        val fillWidth = body.width * chargePercentage.coerceIn(0f, 1f)
        // The fill width uses the clamped charge. On a 30dp-wide canvas the body is 26dp, so a
        // charge of 0.5 gives a 13dp fill. A charge of zero or below draws no fill.
        if (fillWidth > 0f) {
            drawRoundRect(
                color = fillColor,
                topLeft = Offset.Zero,
                size = Size(fillWidth, body.height),
                cornerRadius = CornerRadius(cornerRadius, cornerRadius)
            )
        }

        // 绘制电池右侧的正极端子
        val terminalX = body.width
        // The terminal starts exactly at the body's right edge, and its 4dp width fills the strip
        // left over by battery_width.
        val terminalY = (size.height - terminal.height) / 2
        drawRoundRect(
            color = backgroundColor,
            topLeft = Offset(terminalX, terminalY),
            size = terminal,
            cornerRadius = CornerRadius(cornerRadius, cornerRadius)
        )
    }
}


/**
 * The icons are 30×12dp, and the charges step across both colour thresholds: 0.3 shows red and 0.6
 * shows yellow.
 */
@Composable
fun BatteryIconExample() {
    Column {
        BatteryIcon(
            chargePercentage = 0.1f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.2f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.3f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.4f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.5f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.5f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.6f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.7f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.8f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.9f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 0.95f,
            modifier = Modifier.size(30.dp,12.dp)
        )
        BatteryIcon(
            chargePercentage = 1.0f,
            modifier = Modifier.size(30.dp,12.dp)
        )
    }
}

/**
 * The intensity starts at 0.5 and lives only while this composable is in composition. The
 * intensity replaces tintColor's own alpha.
 */
@Composable
fun ImageColorBlend(
    @DrawableRes imageResId: Int,
    tintColor: Color,
    modifier: Modifier = Modifier
) {
    // 混合强度：0.0 表示没有颜色混合，1.0 表示完全混合
    var blendIntensity by remember { mutableStateOf(0.5f) }

    // With SrcAtop the tint covers only the image's drawn pixels, so transparent areas stay clear.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // 显示混合后的图片
        Image(
            painter = painterResource(id = imageResId),
            contentDescription = "Blended Image",
            modifier = Modifier.size(200.dp),
            colorFilter = ColorFilter.tint(
                tintColor.copy(alpha = blendIntensity), // 使用滑块控制混合比例
                blendMode = BlendMode.SrcAtop // 混合颜色和图片
            )
        )

        // The label truncates the percentage, so 0.555 shows as 55%. The slider's default 0 to 1
        // range keeps the alpha valid.
        Spacer(modifier = Modifier.height(16.dp))

        // 显示当前混合强度
        Text("Blend Intensity: ${(blendIntensity * 100).toInt()}%")

        // 滑块控制混合强度
        Slider(
            value = blendIntensity,
            onValueChange = { blendIntensity = it },
            modifier = Modifier.width(200.dp)
        )
    }
}
