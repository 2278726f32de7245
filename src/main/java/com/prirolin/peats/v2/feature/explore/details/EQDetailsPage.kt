/*
 * Renders the details screen for one shared EQ preset held in an EQGroup: a header with back and
 * favorite controls, an author card with an optional apply button, a frequency-response chart, the
 * description, and view and like counters. All displayed data comes from the eqDetail and device
 * parameters. User actions go out through the callback lambdas; the click handlers never modify
 * eqDetail, so the favorite and like icons show whatever collect and upvote values the caller
 * passes in. The apply button turns the preset's parallel frequency, gain and Q lists into
 * Equalizer bands. FrequencyChart draws the grid and labels, then hands the gain points to
 * drawQuadraticBezierCurve to draw a smoothed line.
 */
package com.prirolin.peats.v2.feature.explore.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.prirolin.peats.v2.feature.explore.R
import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.core.model.data.SpDevice

/**
 * Bold label text from R.string.string_tryout; because it is a RowScope extension, it can only be
 * called from inside a Row's content.
 */
@Composable
private fun RowScope.TryoutText() {
    Text(
        text = stringResource(id = R.string.string_tryout),
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Stateless apart from the apply button's enabled flag. The like and collect callbacks receive
 * eqDetail.id when adding, but receive the separate likeId or favoritesId when removing.
 */
@Composable
fun EQDetailsPage(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    likeEQ: (Int) -> Unit,
    cancelLikeEQ: (Int) -> Unit,
    collectEQ: (Int) -> Unit,
    cancelCollectEQ: (Int) -> Unit,
    applyEq: (Equalizer) -> Unit,
    eqDetail: EQGroup,
    device: SpDevice?
) {
    // Remembered without a key, so it survives recomposition and is not reset when a different
    // eqDetail is passed while this page stays in composition; once set to false by the apply
    // button, it stays false.
    val isSelected = remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the back icon to the start, the title to the middle and the favorite
        // icon to the end.
        Row(
            modifier = Modifier
                .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // indication = null removes the ripple; a fresh MutableInteractionSource is remembered
            // per icon.
            Icon(
                imageVector = PeatsIcons.Back,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onBack() }
            )
            Text(
                text = stringResource(id = R.string.string_eq_details),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Image(
                painter = painterResource(
                    id = if (eqDetail.collect == true) R.drawable.app_icon_eq_collected
                    else R.drawable.app_icon_eq_uncollected
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // A collect value of null counts as not collected and triggers collectEQ;
                        // when the preset is collected but favoritesId is null, a tap does
                        // nothing.
                        if (eqDetail.collect == true) {
                            eqDetail.favoritesId?.let { cancelCollectEQ(it) }
                        } else {
                            collectEQ(eqDetail.id)
                        }
                    }
            )
        }
        Row(
            modifier = Modifier
                .padding(start = 20.dp, top = 30.dp, end = 20.dp)
                .fillMaxWidth()
                .height(70.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surface),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the avatar and name take whatever width the fixed 100dp apply button
            // leaves over.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The placeholder drawable is shown until the avatar URL loads.
                DynamicAsyncImage(
                    url = eqDetail.avatarUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(50.dp)
                        .clip(CircleShape),
                    scale = ContentScale.Crop,
                    placeholderRes = R.drawable.app_icon_avatar
                )
                Column(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Falls back to the localized unknown-nickname string when nickName is null.
                    Text(
                        text = eqDetail.nickName
                            ?: stringResource(R.string.string_unknow_nickname),
                        fontWeight = FontWeight.Bold
                    )

                    Text(text = eqDetail.createTime, fontSize = 10.sp)
                }
            }
            // The apply button is shown only for EQs made for the connected product
            if (device != null && device.product?.otaCode == eqDetail.otaCode) {
                    // enabled and both colors follow isSelected. After the first successful tap,
                    // the button switches to background colors and is disabled, so the preset can
                    // be applied only once per composition.
                    Button(
                        shape = RoundedCornerShape(5.dp),
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .width(100.dp)
                            .height(35.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (isSelected.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
                            contentColor = if (isSelected.value) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onBackground,
                        ),
                        enabled = isSelected.value,
                        onClick = {
                            //构建eq数据并应用
                            val highEqBands = buildList {
                                val fjson = eqDetail.fjson  //频率
                                val gainJson = eqDetail.gainJson  //增益
                                val qjson = eqDetail.qjson  //Q值
                                // Bands follow fjson's order and use its indices as ids (0, 1, 2,
                                // ...). gainJson and qjson are read at the same index, so each
                                // must be at least as long as fjson or this throws
                                // IndexOutOfBoundsException.
                                fjson.forEachIndexed { index, fl ->
                                    val equalizerBand = EqualizerBand(
                                        id = index,
                                        frequency = fl.toDouble(),
                                        gain = gainJson[index].toDouble(),
                                        q = qjson[index].toDouble(),
                                    )
                                    // The Equalizer built from these bands is named after
                                    // nickName, or gets an empty name when nickName is null.
                                    add(equalizerBand)
                                }
                            }
                            val highEq = Equalizer(
                                name = eqDetail.nickName ?: "",
                                bands = highEqBands,
                            )
                            applyEq(highEq)
                            isSelected.value = false
                        }
                    ) {
                        Text(stringResource(id = R.string.string_use_it))
                    }
            }

        }
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 10.dp, end = 20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(5.dp))
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // aspectRatio(1.2f) makes the chart's height equal to its width divided by 1.2 after
            // the 20dp padding.
            FrequencyChart(
                freqs = eqDetail.fjson,
                gains = eqDetail.gainJson,
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth()
                    .aspectRatio(1.2f)
            )

            Text(
                modifier = Modifier.padding(start = 20.dp),
                text = eqDetail.productName,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The alpha of 0xF0 makes this gray text very slightly translucent.
            Text(
                modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp),
                text = eqDetail.content,
                fontSize = 16.sp,
                color = Color(0xF0464646)
            )
            Row(
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier.padding(start = 20.dp, end = 30.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.app_icon_eq_look),
                        contentDescription = null,
                        modifier = Modifier.size(width = 24.dp, height = 16.dp)
                    )
                    // viewTimes is shown as a plain number with no formatting or abbreviation.
                    Text(
                        modifier = Modifier.padding(start = 5.dp),
                        text = eqDetail.viewTimes.toString(),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(
                            id = if (eqDetail.upvote)
                                R.drawable.app_icon_eq_like
                            else R.drawable.app_icon_eq_unlike
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Same pattern as the favorite toggle: unliking needs a non-null
                                // likeId, and liking sends the preset id. The upvote value here is
                                // a non-null Boolean.
                                if (eqDetail.upvote) {
                                    eqDetail.likeId?.let { cancelLikeEQ(it) }
                                } else {
                                    likeEQ(eqDetail.id)
                                }
                            }
                    )
                    Text(
                        modifier = Modifier.padding(start = 5.dp),
                        text = eqDetail.likesTimes.toString(),
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                }
            }
        }

    }
}

/**
 * Draws the preset's gain curve on a fixed -6..6 dB scale. The canvas reserves 20dp on the left
 * for dB labels and 20dp at the bottom for frequency labels; bars, grid lines and the curve share
 * the remaining area.
 */
@Composable
private fun FrequencyChart(
    freqs: List<Float>,
    gains: List<Float>,
    modifier: Modifier = Modifier
) {
    // Frequencies at or above 1000 are shortened with integer division, so 1000 becomes "1K", 1500
    // also becomes "1K", 16000 becomes "16K", and 62.5 becomes "62".
    val labels = freqs.map { f ->
        if (f >= 1000f) "${f.toInt() / 1000}K" else f.toInt().toString()
    }
    // Fixed display range. Gains outside it are clamped when plotted, and one dashed grid line is
    // drawn per whole dB between the two limits.
    val minDb = -6f
    val maxDb = 6f

    // 每次 freqs/gains/labels 变化，都会重新 remember lambda，从而触发重绘
    val drawChart: DrawScope.() -> Unit = remember(minDb, freqs, labels, gains) {
        {
            // w and h are the full canvas size. The chart area is the canvas minus the left and
            // bottom padding, so it starts at x = horizontalPadding and ends at y = chartHeight.
            val w = size.width
            val h = size.height
            val horizontalPadding = 20.dp.toPx()
            val verticalPadding = 20.dp.toPx()
            val chartWidth = w - horizontalPadding
            val chartHeight = h - verticalPadding
            val centerY = chartHeight / 2
            // dynamicRange is always 12 dB. With chartHeight = 240px, magnification is 20px per
            // dB, so +6 dB sits at y = 0, 0 dB at y = 120, and -6 dB at y = 240.
            val dynamicRange = (maxDb - minDb)
            // 垂直放大倍数
            val magnification = chartHeight / dynamicRange

            // 1) 背景竖线（灰色）
            val barWidth = 4.dp.toPx()
            // The spacing makes the first bar start at horizontalPadding and the last bar end
            // exactly at w. For example, 10 bars of 10px in a 300px chart give (300 - 100) / 9 ≈
            // 22.2px gaps. With one frequency, the bar sits at the left edge; with none, no bars
            // are drawn.
            val spacing = if (freqs.size > 1) (chartWidth - barWidth * freqs.size) / (freqs.size - 1) else 0f
            for (i in freqs.indices) {
                val x = horizontalPadding + i * (spacing + barWidth)
                drawRect(
                    color = Color(0xFFEEEEEF),
                    topLeft = Offset(x, 0f),
                    size = Size(barWidth, chartHeight)
                )
            }

            // 2) 虚线与数值
            val paint = Paint().apply {
                // Android framework Paint is used because the dashed lines and text are drawn on
                // the native canvas; the dash pattern is 5dp on and 2.5dp off.
                color = 0xFFA8A8A8.toInt()
                pathEffect = DashPathEffect(
                    floatArrayOf(
                        5.dp.toPx(),
                        2.5.dp.toPx()
                    ), 0f
                )
                // Converting 1px to dp and back yields 1px, so the grid lines are one pixel thick
                // at any density.
                strokeWidth = 1f.toDp().toPx()
            }
            val fontPaint = Paint().apply {
                color = 0xFFA8A8A8.toInt()
                textSize = 12.dp.toPx()
                textAlign = Paint.Align.CENTER
            }

            val start = minDb.toInt()
            val end = maxDb.toInt()
            // Iterates the 13 whole-dB values from -6 to 6; each one gets a dashed line across the
            // chart area and its number at the left edge.
            for (db in start..end) {
                val y = centerY - db * magnification
                drawContext.canvas.nativeCanvas.drawLine(horizontalPadding, y, w, y, paint)
                val metrics = fontPaint.fontMetrics
                // fontMetrics.top is negative and bottom is positive. Shifting the baseline by
                // -(top + bottom) / 2 puts the middle of the text box on y, so each number is
                // vertically centered on its grid line.
                val centerOffset = (metrics.bottom - metrics.top) / 2 - metrics.bottom
                drawContext.canvas.nativeCanvas.drawText(
                    db.toString(), 0f,
                    y + centerOffset, fontPaint
                )
            }

            // 3) 底部频率标签
            val labelPaint = Paint().apply {
                color = 0xFFA8A8A8.toInt()
                textSize = 12.dp.toPx()
                textAlign = Paint.Align.CENTER
            }
            for (i in freqs.indices) {
                // Each label is centered under its bar. Its baseline is the canvas bottom edge h,
                // which is inside the bottom strip left free by verticalPadding.
                val x = horizontalPadding + i * (spacing + barWidth) + barWidth / 2f
                drawContext.canvas.nativeCanvas.drawText(labels[i], x, h, labelPaint)
            }
            // 4) 折现
            if (freqs.size >= 2 && gains.size >= freqs.size) {
                // The curve spaces points as if the slots were 2dp wide rather than the 4dp bars,
                // so the first point is at horizontalPadding + 1dp and the last at w - 1dp. The
                // enclosing guard already ensures at least two points and enough gains.
                val lineBarWidth = 2.dp.toPx()
                val lineSpacing = if (freqs.size > 1) (chartWidth - lineBarWidth * freqs.size) / (freqs.size - 1) else 0f
                val points = freqs.indices.map { i ->
                    val x = i * (lineSpacing + lineBarWidth) + lineBarWidth / 2f + horizontalPadding
                    // Clamping keeps out-of-range gains on the chart edge; for example, 9 dB is
                    // plotted as 6 dB.
                    val gain = gains[i].coerceIn(minDb, maxDb)
                    // Maps -6..6 dB linearly onto chartHeight..0. With chartHeight = 240 and a
                    // gain of 3, y = 240 - (9 / 12 × 240) = 60, which matches the dashed line for
                    // 3 dB.
                    val y = chartHeight - ((gain - minDb) / dynamicRange * chartHeight)
                    Offset(x, y)
                }
                // The line is drawn last, so it sits on top of the bars, grid and labels.
                drawQuadraticBezierCurve(points, Color.Black, 2.dp.toPx())
            }
        }
    }
    Canvas(modifier = modifier, onDraw = drawChart)
}

/**
 * Strokes a smoothed line through the points. It passes through the first point, then through the
 * midpoint of each later pair of neighbouring points, and ends on the last point. The interior
 * points act as Bezier control points, so the line bends toward them without passing through them.
 */
private fun DrawScope.drawQuadraticBezierCurve(
    points: List<Offset>,
    color: Color,
    strokeWidth: Float
) {
    // Fewer than two points draw nothing.
    if (points.size < 2) return
    val path = Path().apply { moveTo(points.first().x, points.first().y) }
    // Exactly two points give a straight segment, because there is no point left to act as a
    // control.
    if (points.size == 2) {
        path.lineTo(points[1].x, points[1].y)
    } else {
        for (i in 0 until points.size - 1) {
            if (i < points.size - 2) {
                val start = points[i]
                // For 3 points A, B and C, the first step curves from A toward control B and ends
                // at the midpoint of B and C. Ending each segment at a midpoint makes consecutive
                // curves meet with matching direction, so the line has no visible corners.
                val control = points[i + 1]
                val end = points[i + 2]
                val midX = (control.x + end.x) / 2
                val midY = (control.y + end.y) / 2
                path.quadraticTo(control.x, control.y, midX, midY)
            } else {
                // The final iteration joins the last midpoint to the last point with a straight
                // segment, so the line always reaches the final frequency.
                path.lineTo(points.last().x, points.last().y)
            }
        }
    }
    drawPath(
        path, color,
        style = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
    )
}
