/*
 * Draws an animated amplitude-versus-frequency chart for ten fixed bands on a Compose Canvas. It
 * adds dashed horizontal grid lines with value labels, translucent bars, a smoothed curve and
 * frequency labels. convertFreqToX places each band on a logarithmic horizontal axis. Amplitudes
 * are scaled against the largest y tick. A one-second animation reveals the curve band by band.
 */
package com.prirolin.peats.v2.feature.explore.eqspace

import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.ln

@Composable
fun FrequencyChartTwo() {
    val yTicks = listOf(0f, 0.5f, 1f, 1.5f, 2f, 2.5f)
    val freqData = listOf(31f, 62f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f)
    val ampData = listOf(2.5f, 2.1f, 1.8f, 1.5f, 2.0f, 1.7f, 1.2f, 0.8f, 0.5f, 0.3f)

    // The top tick (2.5) maps to the canvas top, so amplitude 2.5 touches it; the fallbacks only
    // matter for empty lists.
    val maxAmp = yTicks.maxOrNull() ?: 2.5f
    val minFreq = freqData.minOrNull() ?: 31f
    val maxFreq = freqData.maxOrNull() ?: 16000f

    // 动画变量
    val animationProgress = remember { Animatable(0f) }
    // Keyed on Unit, so it runs once on entering composition, moving progress linearly from 0 to 1
    // over 1000 ms.
    LaunchedEffect(key1 = Unit) {
        animationProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(1000, easing = LinearEasing),
        )
    }

    val density = LocalDensity.current
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)
            .padding(48.dp),
    ) {
        val width = size.width
        val height = size.height
        val leftPadding = with(density) { 36.dp.toPx() }
        val yLabelPadding = with(density) { 16.dp.toPx() }

        val gridPaint = Paint().apply {
            color = 0xFFCCCCCC.toInt()
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            strokeWidth = 1f
        }
        // Y is inverted so 0 sits at the bottom; for example, tick 1.0 gives height − 0.4·height,
        // 60% of the way down.
        yTicks.forEach { yValue ->
            val y = height - (yValue / maxAmp * height)
            // Each grid line starts yLabelPadding left of the plot start and runs the same
            // distance past the right edge.
            drawContext.canvas.nativeCanvas.drawLine(
                leftPadding - yLabelPadding,
                y,
                width + yLabelPadding,
                y,
                gridPaint,
            )
            // Labels are right-aligned 24dp left of leftPadding, with their baseline on the grid
            // line.
            drawContext.canvas.nativeCanvas.drawText(
                "%.1f".format(yValue),
                leftPadding - 24.dp.toPx(),
                y,
                Paint().apply {
                    color = Color.Black.hashCode()
                    textSize = with(density) { 12.sp.toPx() }
                    textAlign = Paint.Align.RIGHT
                },
            )
        }

        // 绘制背景矩形
        val plotWidth = width - leftPadding
        // Bars are one third of an equal slot wide and centred on each band; their top sits 10dp
        // above the canvas top, since height − (height + 10dp) is −10dp, and they reach the
        // bottom.
        freqData.forEachIndexed { index, freq ->
            val amp = ampData[index]
            val x = convertFreqToX(freq, minFreq, maxFreq, plotWidth) + leftPadding
            val barWidth = plotWidth / freqData.size / 3f
            this.drawRect(
                color = Color(0xFFABABAB).copy(alpha = 0.3f),
                topLeft = Offset(x - barWidth / 2, height - (height + 10.dp.toPx())),
                size = Size(barWidth, height + 10.dp.toPx()),
            )
        }

        val ampPath = Path()
        freqData.forEachIndexed { index, freq ->
            // 动画过程中只显示部分数据
            if (index < (freqData.size * animationProgress.value).toInt()) {
                val x = convertFreqToX(freq, minFreq, maxFreq, plotWidth) + leftPadding
                val y = height - (ampData[index] / maxAmp * height)
                if (index == 0) {
                    ampPath.moveTo(x, y)
                } else {
                    val prevX = convertFreqToX(
                        freqData[index - 1],
                        minFreq,
                        maxFreq,
                        plotWidth,
                    ) +
                        leftPadding
                    val prevY = height - (ampData[index - 1] / maxAmp * height)
                    // Both control points share the horizontal midpoint, one at the previous
                    // height and one at the new height, so the curve leaves and enters each point
                    // flat.
                    val cx1 = (prevX + x) / 2
                    val cy1 = prevY
                    val cx2 = cx1
                    val cy2 = y
                    ampPath.cubicTo(cx1, cy1, cx2, cy2, x, y)
                }
            }
        }
        drawPath(
            path = ampPath,
            color = Color.Black,
            style = Stroke(width = 3.dp.toPx()),
        )

        freqData.forEachIndexed { _, freq ->
            val x = convertFreqToX(freq, minFreq, maxFreq, plotWidth) + leftPadding
            // Exact float matches pick the K labels; other bands print as integers, such as 31f →
            // "31".
            val label = when (freq) {
                1000f -> "1K"
                2000f -> "2K"
                4000f -> "4K"
                8000f -> "8K"
                16000f -> "16K"
                else -> freq.toInt().toString()
            }
            // Labels are centred under each band's x, 28dp below the plot bottom, inside the 48dp
            // padding.
            drawContext.canvas.nativeCanvas.drawText(
                label,
                x,
                height + 28.dp.toPx(),
                Paint().apply {
                    color = Color.Black.hashCode()
                    textSize = with(density) { 12.sp.toPx() }
                    textAlign = Paint.Align.CENTER
                },
            )
        }
    }
}

/**
 * Maps minFreq to 0 and maxFreq to width on a natural-log scale; 1000 gives
 * ln(1000/31)/ln(16000/31) ≈ 3.47/6.25 ≈ 0.56 of width.
 */
private fun convertFreqToX(freq: Float, minFreq: Float, maxFreq: Float, width: Float): Float {
    val logMin = ln(minFreq.toDouble())
    val logMax = ln(maxFreq.toDouble())
    return ((ln(freq.toDouble()) - logMin) / (logMax - logMin) * width).toFloat()
}
