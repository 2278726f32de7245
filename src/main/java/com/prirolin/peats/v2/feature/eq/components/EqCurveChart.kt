/*
 * Draws an interactive EQ response chart on a Compose Canvas. Band points are spaced evenly along
 * X in frequency order, placed on Y by gain, and joined by a smoothed cubic path over a grid with
 * dB and frequency labels. When a new band list arrives, it is animated through per-band
 * Animatables keyed by band id, while a local state list holds the settled values that drawing and
 * dragging use. In expanded mode, a tap picks the nearest point and opens a menu that hands
 * frequency or Q edits back to the caller. A vertical drag changes one band's gain, reports
 * throttled updates while it runs and reports the final list when it ends. The hit-test helper
 * repeats the canvas padding ratios so that touches map to the same points that are drawn.
 */
package com.prirolin.peats.v2.feature.eq.components

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirolin.peats.v2.core.model.data.EqualizerBand
import com.prirolin.peats.v2.feature.eq.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

/**
 * EQ 频响曲线图组件
 *
 * 显示频响图和频段调整点，以贝塞尔曲线平滑显示EQ曲线
 *
 * @param bands EQ频段数据列表
 * @param onBandsChange 频段数据变化回调
 * @param onBandsChangeFinished 频段数据变更完成时的回调
 * @param modifier 修饰符
 * @param curveColor 曲线颜色
 * @param gridColor 网格线颜色
 * @param pointColor 展开模式下的频段点颜色
 * @param textColor 文本标签颜色
 * @param maxGain 最大增益
 * @param minGain 最小增益
 */
@Composable
fun EqCurveChart(
    bands: List<EqualizerBand>,
    onBandsChange: ((List<EqualizerBand>) -> Unit)? = null,
    onBandsChangeFinished: ((List<EqualizerBand>) -> Unit)? = null,
    modifier: Modifier = Modifier,
    curveColor: Color = Color.Blue,
    gridColor: Color = Color.LightGray.copy(alpha = 0.5f),
    pointColor: Color = Color.Red,
    textColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
    maxGain: Float = 6f,
    minGain: Float = -6f,
    isExpanded: Boolean = true,
    onBandSelected: ((EqualizerBand) -> Unit)? = null,
    onFrequencyChange: ((Int, Double) -> Unit)? = null,
    onQChange: ((Int, Double) -> Unit)? = null,
    animationEnabled: Boolean = true,
    animationSpec: AnimationSpec<Float> = tween(durationMillis = 800)
) {
    // Used from gesture callbacks, which are not suspend contexts, to run snapTo and to deliver
    // the drag-finished callback.
    val scope = rememberCoroutineScope()
    // Keyed by band id rather than list position, so a reordered list keeps each band's animation.
    // Frequency is held as log10 of Hz, so interpolation moves evenly in octaves.
    val animatedGainValues = remember { mutableStateMapOf<Int, Animatable<Float, AnimationVector1D>>() }
    val animatedFreqValues = remember { mutableStateMapOf<Int, Animatable<Float, AnimationVector1D>>() }
    val animatedQValues = remember { mutableStateMapOf<Int, Animatable<Float, AnimationVector1D>>() }
    // While true, displayBands reads the Animatables on every frame; while false, it shows
    // bandsList.
    var isAnimating by remember { mutableStateOf(false) }

    // 添加一个内部状态跟踪bands
    val bandsList = remember { mutableStateListOf<EqualizerBand>() }

    // 标记是否正在手动编辑
    var isManualEditing by remember { mutableStateOf(false) }

    // 初始化bandsList
    LaunchedEffect(Unit) {
        // Seeds the local list once on first composition; later copies come from the bands effect
        // below.
        bandsList.clear()
        bandsList.addAll(bands)
    }

    // 当bands变化时启动动画，但只在不是手动编辑时
    LaunchedEffect(bands) {
        // Restarts whenever the bands list changes by equality, which cancels the previous run
        // together with its child animations.
        Log.d("EqCurveChart", "Bands changed, starting animations")

        // 如果正在手动编辑，跳过动画，直接更新
        if (isManualEditing) {
            // During a drag, an incoming list replaces the local one at once, so the point under
            // the finger never starts animating.
            bandsList.clear()
            bandsList.addAll(bands)
            isAnimating = false
            return@LaunchedEffect
        }

        // An empty list skips animation and just clears the local list in the else branch.
        if (animationEnabled && bands.isNotEmpty()) {
            isAnimating = true

            // 为每个频段创建增益、频率和Q值的动画状态
            bands.forEach { band ->
                // 增益动画
                if (!animatedGainValues.containsKey(band.id)) {
                    // A band seen for the first time gets an Animatable already at its target, so
                    // it appears in place instead of sliding in. Only ids already present visibly
                    // move.
                    animatedGainValues[band.id] = Animatable(band.gain.toFloat())
                }
                // 频率动画
                if (!animatedFreqValues.containsKey(band.id)) {
                    // 对数频率转换
                    val freqLog = log10(band.frequency).toFloat()
                    animatedFreqValues[band.id] = Animatable(freqLog)
                }
                // Q值动画
                if (!animatedQValues.containsKey(band.id)) {
                    animatedQValues[band.id] = Animatable(band.q.toFloat())
                }
            }

            // 从当前值动画到目标值
            coroutineScope {
                // coroutineScope suspends until every launched animation finishes or the effect is
                // cancelled.
                bands.forEach { targetBand ->
                    val currentValue =
                        animatedGainValues[targetBand.id]?.value ?: targetBand.gain.toFloat()
                    Log.d(
                        "EqCurveChart",
                        "Animating band ${targetBand.id}: $currentValue -> ${targetBand.gain}"
                    )

                    // 取消任何正在进行的动画
                    animatedGainValues[targetBand.id]?.snapTo(currentValue)
                    // Snapping to the current value stops any animation still running from an
                    // earlier change, so the new animateTo starts from where the point is drawn
                    // now.
                    animatedFreqValues[targetBand.id]?.snapTo(
                        animatedFreqValues[targetBand.id]?.value
                            ?: log10(targetBand.frequency).toFloat()
                    )
                    animatedQValues[targetBand.id]?.snapTo(
                        animatedQValues[targetBand.id]?.value ?: targetBand.q.toFloat()
                    )

                    // 开始动画
                    launch {
                        // Gain, frequency and Q of each band animate in three parallel coroutines.
                        animatedGainValues[targetBand.id]?.animateTo(
                            targetValue = targetBand.gain.toFloat()
                        )
                    }

                    launch {
                        // Example: going from 1000 Hz to 2000 Hz animates from 3.0 to about 3.301,
                        // so halfway through the displayed frequency is about 1414 Hz, the
                        // geometric middle.
                        val targetFreq = log10(targetBand.frequency).toFloat()
                        animatedFreqValues[targetBand.id]?.animateTo(
                            targetValue = targetFreq
                        )

                        // 最后一个动画完成后更新bandsList
                        if (targetBand == bands.last()) {
                            // Only the frequency coroutine of the last band publishes the settled
                            // list and leaves animation mode. If the effect is cancelled first,
                            // the next run of the effect takes over.
                            bandsList.clear()
                            bandsList.addAll(bands)
                            isAnimating = false
                        }
                    }

                    launch {
                        animatedQValues[targetBand.id]?.animateTo(
                            targetValue = targetBand.q.toFloat()
                        )
                    }
                }
            }
        } else {
            // 如果禁用动画，直接更新bandsList
            bandsList.clear()
            // Also taken when animation is disabled, so the chart jumps straight to the new
            // values.
            bandsList.addAll(bands)
            isAnimating = false
        }
    }

    // 点击状态跟踪
    var hoveredBandIndex by remember { mutableStateOf<Int?>(null) }
    // Position of the active drag: set at drag start, updated on each move and cleared on drag
    // end.
    var dragOffset by remember { mutableStateOf<Offset?>(null) }
    // Wall-clock time of the last onBandsChange call. Starting at 0 makes the first drag move
    // report immediately.
    var lastUpdateTime by remember { mutableLongStateOf(0L) }
    // Gain of the dragged band at drag start. A non-null value also marks that the drag began on a
    // band.
    var dragStartGain by remember { mutableStateOf<Float?>(null) }
    // Accumulated gain offset in dB for the current drag; it is added to dragStartGain.
    var dragGain by remember { mutableStateOf(0f) }
    // Index in the caller's band order, not the frequency-sorted order. It highlights a point only
    // while showMenu is true.
    var selectedBandIndex by remember { mutableStateOf<Int?>(null) }
    var showMenu by remember { mutableStateOf(false) }
    var touchPosition by remember { mutableStateOf(Offset.Zero) }

    // Re-keyed on isAnimating and bands so the source switches when either changes. Inside, each
    // Animatable.value read is a state read, so the list recomputes on every animation frame.
    val displayBands by remember(isAnimating, bands) {
        derivedStateOf {
            if (isAnimating) {
                bands.map { band ->
                    val animatedGain = animatedGainValues[band.id]
                    val animatedFreq = animatedFreqValues[band.id]
                    val animatedQ = animatedQValues[band.id]

                    // Frequency comes back from the log domain as 10^x. A band missing from a map
                    // falls back to its target value.
                    EqualizerBand(
                        id = band.id,
                        frequency = animatedFreq?.value?.let { 10.0.pow(it.toDouble()) } ?: band.frequency,
                        gain = animatedGain?.value?.toDouble() ?: band.gain,
                        q = animatedQ?.value?.toDouble() ?: band.q
                    )
                }
            } else {
                // A copy, so readers get a stable snapshot while a drag mutates bandsList.
                bandsList.toList()
            }
        }
    }

    // 根据展开状态改变容器样式
    val containerHeight = if (isExpanded) 280.dp else 220.dp
    // Collapsed mode has a shorter container, no background or border and, below, no gesture
    // handling.
    val containerBackground = if (isExpanded) {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
    } else {
        androidx.compose.ui.graphics.Color.Transparent
    }

    // 边框效果
    val containerBorderWidth = if (isExpanded) 2.dp else 0.dp
    val containerBorderColor =
        if (isExpanded) MaterialTheme.colorScheme.primary.copy(alpha = 0.5f) else androidx.compose.ui.graphics.Color.Transparent

    // 拖动时通知外部的最小时间间隔（毫秒）
    val updateIntervalMs = 50L

    // 容器尺寸和样式
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(containerHeight)
            .background(containerBackground)
            .border(containerBorderWidth, containerBorderColor)
            .padding(
                start = 24.dp,
                top = 24.dp,
                end = 16.dp,
                bottom = 40.dp
            ), // 为频率标签和dB标签留出空间
        contentAlignment = Alignment.TopStart
    ) {
        // Rebuilds the Canvas and its pointerInput handlers whenever animation mode flips.
        key(isAnimating) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(isExpanded) {
                        // pointerInput restarts when isExpanded changes; returning early in
                        // collapsed mode installs no tap detection.
                        if (!isExpanded) return@pointerInput // 只在展开模式下允许点击

                        detectTapGestures { tapPosition ->
                            // 记录触摸位置
                            touchPosition = tapPosition

                            // 找到最接近点击位置的频段
                            val index = findNearestBandIndex(
                                tapPosition,
                                displayBands,
                                size.width.toFloat(),
                                size.height.toFloat(),
                                maxGain,
                                minGain
                            )
                            // The returned index refers to displayBands order, which is the order
                            // selection, the menu and onBandSelected use.
                            if (index != null && index in displayBands.indices) {
                                selectedBandIndex = index
                                showMenu = true
                                onBandSelected?.invoke(displayBands[index])
                            }
                        }
                    }
                    .pointerInput(isExpanded) {
                        if (!isExpanded) return@pointerInput // 只在展开模式下允许拖动

                        // A vertical drag that starts near a point edits that band's gain. A drag
                        // that starts beyond the hit threshold of every point leaves
                        // hoveredBandIndex null, so onDrag does nothing.
                        detectDragGestures(
                            onDragStart = { startOffset ->
                                // 记录拖动开始位置并找到最近的频段
                                val index = findNearestBandIndex(
                                    startOffset,
                                    displayBands,
                                    size.width.toFloat(),
                                    size.height.toFloat(),
                                    maxGain,
                                    minGain
                                )
                                hoveredBandIndex = index

                                // 如果有选中的频段，记录初始增益值
                                if (index != null && index in displayBands.indices) {
                                    dragOffset = startOffset
                                    dragStartGain = displayBands[index].gain.toFloat()
                                    dragGain = 0f
                                    // Setting isManualEditing makes incoming band lists bypass
                                    // animation for the rest of the drag. Clearing isAnimating
                                    // switches the display to bandsList, which onDrag edits, and
                                    // any open menu is closed.
                                    isManualEditing = true
                                    isAnimating = false
                                    showMenu = false
                                }
                            },
                            onDragEnd = {
                                // 拖动结束时通知外部参数已更新
                                if (dragStartGain != null) {
                                    // The snapshot is taken before launching, so the callback gets
                                    // the list as it stood when the finger lifted, before the
                                    // reset below.
                                    val finalBands = bandsList.toList()
                                    scope.launch {
                                        onBandsChangeFinished?.invoke(finalBands)
                                    }
                                }
                                hoveredBandIndex = null
                                dragOffset = null
                                dragStartGain = null
                                dragGain = 0f
                                isManualEditing = false
                            },
                            onDrag = { change, dragAmount ->
                                val index = hoveredBandIndex
                                val startGain = dragStartGain
                                if (index != null && startGain != null && index < bandsList.size) {
                                    change.consume()
                                    dragOffset = change.position
                                    // Screen Y grows downward, so moving up gives a negative
                                    // dragAmount.y and raises gain: 30 px up adds 3 dB. dragGain
                                    // itself is not clamped, so after overshooting a limit the
                                    // finger must travel back before the gain moves again.
                                    dragGain -= (dragAmount.y * 0.1f) // 调整灵敏度

                                    // 限制增益范围
                                    val newGain = (startGain + dragGain).coerceIn(minGain, maxGain)

                                    // 立即更新本地状态以实现实时效果
                                    val updatedBand = bandsList[index].copy(gain = newGain.toDouble())
                                    // Writes the local list directly, so the point follows the
                                    // finger without waiting for the caller to send new bands.
                                    bandsList[index] = updatedBand
                                    scope.launch {
                                        // Keeps the gain Animatable in step, so a later animation
                                        // starts from the dragged value instead of jumping back.
                                        animatedGainValues[updatedBand.id]?.snapTo(newGain)
                                    }

                                    // 按时间间隔通知外部参数变化
                                    val now = System.currentTimeMillis()
                                    // Limits onBandsChange to one call per 50 ms. Moves in between
                                    // update only the local list, and the final state arrives
                                    // through onBandsChangeFinished.
                                    if (now - lastUpdateTime >= updateIntervalMs) {
                                        lastUpdateTime = now
                                        onBandsChange?.invoke(bandsList.toList())
                                    }
                                }
                            }
                        )
                    }
            ) {
                val width = size.width
                val height = size.height

                // 计算内边距和内容区域
                val paddingLeft = width * 0.05f
                // These ratios must match those in findNearestBandIndex, or taps would be
                // hit-tested against positions other than the drawn points. The top and bottom
                // insets are equal, so the gain axis is centred vertically.
                val paddingRight = width * 0.04f
                val paddingTop = height * 0.07f
                val contentWidth = width - paddingLeft - paddingRight
                val contentHeight = height - paddingTop * 2

                // 绘制网格线和标签
                drawGridLinesWithLabels(
                    width = width,
                    height = height,
                    paddingLeft = paddingLeft,
                    paddingTop = paddingTop,
                    contentWidth = contentWidth,
                    contentHeight = contentHeight,
                    gridColor = gridColor,
                    textColor = textColor,
                    maxGain = maxGain,
                    minGain = minGain,
                    bands = displayBands
                )

                // 如果没有数据，绘制0dB平直线
                if (displayBands.isEmpty()) {
                    // height / 2 is the middle of the gain axis, which is 0 dB only when maxGain
                    // equals -minGain.
                    val zeroY = height / 2
                    drawLine(
                        color = curveColor,
                        start = Offset(paddingLeft, zeroY),
                        end = Offset(width - paddingRight, zeroY),
                        strokeWidth = 3f.dp.toPx()
                    )
                    return@Canvas
                }

                // 绘制频率响应曲线和点
                val sortedBands = displayBands.sortedBy { it.frequency }
                // 排序后各频段在原始列表中的索引
                val originalIndices = sortedBands.map { sortedBand ->
                    displayBands.indexOfFirst { it.id == sortedBand.id }
                }
                // X comes from a point's rank in frequency order, not from its frequency, so
                // points are evenly spaced. With width 1000 the content spans 50 to 960 px, and
                // three bands sit at 50, 505 and 960.
                val points = sortedBands.mapIndexed { index, band ->
                    val x = bandIndexToX(index, sortedBands.size, contentWidth, paddingLeft)
                    val y = gainToY(band.gain.toFloat(), contentHeight, paddingTop, maxGain, minGain)
                    Offset(x, y)
                }
                drawBezierCurve(points, curveColor, paddingLeft, width - paddingRight)
                points.forEachIndexed { index, point ->
                    val bandIndex = originalIndices[index]
                    val isBandHovered = bandIndex == hoveredBandIndex
                    val isSelected = bandIndex == selectedBandIndex && showMenu
                    // Hovered or selected points grow to 10 dp; otherwise points are 7 dp when
                    // expanded and 5 dp when collapsed.
                    val pointRadius = if (isBandHovered || isSelected) 10.dp.toPx() else {
                        if (isExpanded) 7.dp.toPx() else 5.dp.toPx()
                    }
                    // Hover takes precedence over selection when both apply to the same band.
                    val pointColorValue = when {
                        isBandHovered -> Color.Green
                        isSelected -> Color.Yellow
                        isExpanded -> pointColor
                        else -> curveColor.copy(alpha = 0.6f)
                    }
                    if (isExpanded) {
                        drawCircle(
                            color = Color.White.copy(alpha = 0.3f),
                            radius = pointRadius * 1.5f,
                            center = point
                        )
                    }
                    drawCircle(
                        color = pointColorValue,
                        radius = pointRadius,
                        center = point
                    )
                    // The info bubble appears only in expanded mode, for the point under the
                    // finger or the one whose menu is open.
                    if (isExpanded && (isBandHovered || isSelected)) {
                        val band = displayBands[bandIndex]
                        // 频率
                        val freqText = if (band.frequency < 1000) {
                            "${band.frequency.toInt()} Hz"
                        } else {
                            "${(band.frequency / 1000).toInt()} kHz"
                        }
                        // 增益
                        val gainText = "${band.gain.toInt()} dB"
                        // Q值
                        val qText = "Q: ${String.format("%.1f", band.q)}"
                        // 计算文本宽高
                        val paint = android.graphics.Paint().apply {
                            color = android.graphics.Color.WHITE
                            textSize = 12.sp.toPx()
                            isFakeBoldText = true
                            textAlign = android.graphics.Paint.Align.CENTER
                        }
                        // The box is measured with a 12 sp bold paint, although the lines are
                        // drawn at 10, 13 and 10 sp. Frequency and gain texts truncate toward
                        // zero, so 1500 Hz reads 1 kHz and 2.7 dB reads 2 dB.
                        val gainRect = android.graphics.Rect()
                        paint.getTextBounds(gainText, 0, gainText.length, gainRect)
                        val freqRect = android.graphics.Rect()
                        paint.getTextBounds(freqText, 0, freqText.length, freqRect)
                        val qRect = android.graphics.Rect()
                        paint.getTextBounds(qText, 0, qText.length, qRect)
                        val textWidth = maxOf(gainRect.width(), freqRect.width(), qRect.width())
                        val textHeight = gainRect.height() + freqRect.height() + qRect.height()
                        val padding = 12.dp.toPx()
                        val boxWidth = textWidth + padding * 2
                        // Example: at 3x density, a 60 px wide text block with 12 dp (36 px)
                        // padding gives a box 132 px wide. The height gets 3.5 paddings to leave
                        // room between the three lines.
                        val boxHeight = textHeight + padding * 3.5f
                        // 标签上下自适应
                        val labelOffset = 45.dp.toPx()
                        // Points in the top quarter of the canvas get the bubble 45 dp below them
                        // and all others 45 dp above, which keeps high points from pushing the
                        // bubble off the top.
                        val isLabelBelow = point.y < height * 0.25f
                        val labelY = if (isLabelBelow) {
                            point.y + labelOffset
                        } else {
                            point.y - labelOffset
                        }
                        val labelX = point.x
                        // Clamps the box inside the vertical content band with a 4 dp margin. The
                        // horizontal clamp below keeps it within the content width with no margin.
                        val adjustedBoxY = when {
                            labelY - boxHeight / 2 < paddingTop -> paddingTop + boxHeight / 2 + 4.dp.toPx()
                            labelY + boxHeight / 2 > height - paddingTop -> height - paddingTop - boxHeight / 2 - 4.dp.toPx()
                            else -> labelY
                        }
                        val adjustedBoxX = when {
                            labelX - boxWidth / 2 < paddingLeft -> paddingLeft + boxWidth / 2
                            labelX + boxWidth / 2 > width - paddingRight -> width - paddingRight - boxWidth / 2
                            else -> labelX
                        }

                        // 绘制气泡背景（半透明黑色）
                        drawRoundRect(
                            color = Color.Black.copy(alpha = 0.35f),
                            topLeft = Offset(
                                adjustedBoxX - boxWidth / 2,
                                adjustedBoxY - boxHeight / 2
                            ),
                            size = Size(boxWidth, boxHeight),
                            cornerRadius = CornerRadius(8.dp.toPx())
                        )

                        // Text goes through the platform canvas, which takes a string, a position
                        // and a Paint directly.
                        val canvas = drawContext.canvas.nativeCanvas

                        // 频率
                        val freqPaint = android.graphics.Paint().apply {
                            color = android.graphics.Color.WHITE
                            textSize = 10.sp.toPx()
                            textAlign = android.graphics.Paint.Align.CENTER
                        }
                        // Baselines sit 14 dp above, 2 dp below and 18 dp below the box centre,
                        // stacking frequency, gain and Q.
                        canvas.drawText(
                            freqText,
                            adjustedBoxX,
                            adjustedBoxY - 14.dp.toPx(),
                            freqPaint
                        )

                        // 增益
                        val gainPaint = android.graphics.Paint().apply {
                            color = android.graphics.Color.WHITE
                            textSize = 13.sp.toPx()
                            isFakeBoldText = true
                            textAlign = android.graphics.Paint.Align.CENTER
                        }
                        canvas.drawText(
                            gainText,
                            adjustedBoxX,
                            adjustedBoxY + 2.dp.toPx(),
                            gainPaint
                        )

                        // Q值
                        val qPaint = android.graphics.Paint().apply {
                            color = android.graphics.Color.WHITE
                            textSize = 10.sp.toPx()
                            textAlign = android.graphics.Paint.Align.CENTER
                        }
                        canvas.drawText(
                            qText,
                            adjustedBoxX,
                            adjustedBoxY + 18.dp.toPx(),
                            qPaint
                        )

                        // 标签到点的连线
                        val lineEndY = if (isLabelBelow) {
                            adjustedBoxY - boxHeight / 2
                        } else {
                            adjustedBoxY + boxHeight / 2
                        }
                        // The connector stays at the point's X even when the box was shifted
                        // sideways, and it runs to the box edge that faces the point.
                        drawLine(
                            color = Color.White.copy(alpha = 0.6f),
                            start = point,
                            end = Offset(point.x, lineEndY),
                            strokeWidth = 1.2f.dp.toPx()
                        )
                    }
                }
            }
        }

        // The bounds check skips the menu when the index no longer fits a shorter list.
        if (showMenu && selectedBandIndex != null && selectedBandIndex!! < displayBands.size) {
            val band = displayBands[selectedBandIndex!!]

            DropdownMenu(
                expanded = showMenu,
                onDismissRequest = { showMenu = false },
                modifier = Modifier.padding(8.dp)
            ) {
                // 频段参数调节标题
                Text(
                    stringResource(R.string.v2_feature_eq_band_parameter_adjustment),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.titleSmall
                )
                // The chart does not change frequency or Q itself: these items close the menu and
                // hand the band's index and current value to the caller.
                DropdownMenuItem(
                    text = { Text("Frequency") },
                    onClick = {
                        showMenu = false
                        onFrequencyChange?.invoke(selectedBandIndex!!, band.frequency)
                    },
                )
                DropdownMenuItem(
                    text = { Text("Q") },
                    onClick = {
                        showMenu = false
                        onQChange?.invoke(selectedBandIndex!!, band.q)
                    },
                )
                // Cancel also clears the selection. Dismissing by tapping outside only hides the
                // menu, which already removes the highlight because isSelected requires showMenu.
                DropdownMenuItem(
                    text = { Text("Cancel") },
                    onClick = {
                        showMenu = false
                        selectedBandIndex = null
                    },
                )
            }
        }
    }
}

// 将频率转换为X坐标（对数刻度）
private fun frequencyToX(frequency: Float, contentWidth: Float, paddingLeft: Float): Float {
    val minFreq = 20f
    val maxFreq = 20000f
    val logMin = log10(minFreq)
    val logMax = log10(maxFreq)
    val logFreq = log10(frequency.coerceIn(minFreq, maxFreq))
    return paddingLeft + contentWidth * (logFreq - logMin) / (logMax - logMin)
}

// 找到最近的频段索引
internal fun findNearestBandIndex(
    touchPosition: Offset,
    bands: List<EqualizerBand>,
    width: Float,
    height: Float,
    maxGain: Float,
    minGain: Float
): Int? {
    // Returns an index in the given list's order, or null when the list is empty or the touch is
    // too far from every point.
    if (bands.isEmpty()) return null

    // Point positions are recomputed with the same sorting, padding ratios and mapping as the
    // Canvas, so they coincide with what is drawn.
    val sortedBands = bands.sortedBy { it.frequency }
    val paddingLeft = width * 0.05f
    val paddingRight = width * 0.04f
    val paddingTop = height * 0.07f
    val contentWidth = width - paddingLeft - paddingRight
    val contentHeight = height - paddingTop * 2

    // 根据位置计算各频段与屏幕的映射
    var closestIndex = 0
    var minDistance = Float.MAX_VALUE

    // 计算触摸点到每个点的距离
    sortedBands.forEachIndexed { index, band ->
        val pointX =
            bandIndexToX(index, sortedBands.size, contentWidth, paddingLeft)
        val pointY = gainToY(
            band.gain.toFloat(),
            contentHeight,
            paddingTop,
            maxGain,
            minGain
        )

        // 垂直方向的距离权重更高
        val dx = abs(pointX - touchPosition.x) * 0.4f
        // Vertical offset weighs 4.5 times as much as horizontal offset. Example: 100 px sideways
        // and 20 px vertically score 40 + 36 = 76.
        val dy = abs(pointY - touchPosition.y) * 1.8f

        // 组合距离，垂直方向的偏差具有更高的权重
        val distance = dx + dy

        // Strict less-than keeps the lower-frequency point when two scores tie.
        if (distance < minDistance) {
            minDistance = distance
            closestIndex = index
        }
    }

    // 如果点击位置离任何一个点太远，则不选择任何点
    return if (minDistance < 150f) {
        // 找到在原始bands列表中的索引
        val selectedBand = sortedBands[closestIndex]
        // The 150 threshold applies to the weighted score in pixels, so it allows up to 375 px
        // purely sideways or about 83 px purely vertically.
        bands.indexOfFirst { it.id == selectedBand.id }
    } else {
        null
    }
}

// 绘制网格线和刻度标签
private fun DrawScope.drawGridLinesWithLabels(
    width: Float,
    height: Float,
    paddingLeft: Float,
    paddingTop: Float,
    contentWidth: Float,
    contentHeight: Float,
    gridColor: Color,
    textColor: Color,
    maxGain: Float,
    minGain: Float,
    bands: List<EqualizerBand>
) {
    // 绘制水平网格线和dB标签
    val horizontalLines = 6

    // 计算总增益范围
    val totalRange = maxGain - minGain
    // maxGain and minGain must differ, since their difference is a divisor here and in gainToY.
    // With the defaults 6 and -6, the step is 2 dB.
    val dbStep = totalRange / horizontalLines

    // 绘制水平网格线和dB标签
    for (i in 0..horizontalLines) {
        // Seven lines are drawn top to bottom for i from 0 to 6, and the middle one, i = 3, is
        // thicker.
        val y = paddingTop + contentHeight * i / horizontalLines
        drawLine(
            color = gridColor,
            start = Offset(paddingLeft, y),
            end = Offset(width - paddingLeft / 2, y),
            strokeWidth = if (i == horizontalLines / 2) 1.5f.dp.toPx() else 0.8f.dp.toPx()
        )

        // 绘制dB标签
        val db = (maxGain - (dbStep * i)).toInt()
        // Labels truncate toward zero: with a range of 10 to -10 the step is about 3.33, and the
        // labels read 10, 6, 3, 0, -3, -6, -10.
        val dbText = "$db dB"
        val textPaint = android.graphics.Paint().apply {
            color = textColor.hashCode()
            textSize = 9.sp.toPx()
            textAlign = android.graphics.Paint.Align.RIGHT
        }
        drawContext.canvas.nativeCanvas.drawText(
            dbText,
            paddingLeft - 8.dp.toPx(),
            y + 4.dp.toPx(),
            textPaint
        )
    }

    // 标准频率刻度使用真实频段数据或默认值
    val frequencyBands = if (bands.isNotEmpty()) {
        // Vertical lines use the same rank-based spacing as the points, so each frequency label
        // sits under its band. With no bands, ten default octave bands form the grid.
        bands.sortedBy { it.frequency }
    } else {
        // 默认十段频段
        listOf(
            EqualizerBand(0, 31.0, 0.0, 1.0),
            EqualizerBand(1, 62.0, 0.0, 1.0),
            EqualizerBand(2, 125.0, 0.0, 1.0),
            EqualizerBand(3, 250.0, 0.0, 1.0),
            EqualizerBand(4, 500.0, 0.0, 1.0),
            EqualizerBand(5, 1000.0, 0.0, 1.0),
            EqualizerBand(6, 2000.0, 0.0, 1.0),
            EqualizerBand(7, 4000.0, 0.0, 1.0),
            EqualizerBand(8, 8000.0, 0.0, 1.0),
            EqualizerBand(9, 16000.0, 0.0, 1.0)
        )
    }

    // 绘制垂直线和频率标签
    frequencyBands.forEachIndexed { index, band ->
        val freq = band.frequency.toFloat()
        val x = bandIndexToX(index, frequencyBands.size, contentWidth, paddingLeft)

        // 绘制垂直网格线
        drawLine(
            color = gridColor,
            start = Offset(x, paddingTop),
            end = Offset(x, paddingTop + contentHeight),
            strokeWidth = 0.8f.dp.toPx()
        )

        // 频率标签，旋转45度
        val label = formatFrequencyLabel(freq)

        // 绘制斜45度标签
        drawContext.canvas.nativeCanvas.save()
        // The rotation pivots 10 dp below the content bottom and the text is drawn 14 dp below it,
        // so the labels slant up to the right beneath each line.
        drawContext.canvas.nativeCanvas.rotate(
            -45f,
            x,
            paddingTop + contentHeight + 10.dp.toPx()
        )

        val textPaint = android.graphics.Paint().apply {
            color = textColor.hashCode()
            textSize = 9.sp.toPx()
            textAlign = android.graphics.Paint.Align.CENTER
        }

        drawContext.canvas.nativeCanvas.drawText(
            label,
            x,
            paddingTop + contentHeight + 14.dp.toPx(),
            textPaint
        )

        // Restore undoes the rotation, so the next line and label are drawn unrotated.
        drawContext.canvas.nativeCanvas.restore()
    }
}

// 将频段索引转换为X坐标
private fun bandIndexToX(
    index: Int,
    totalBands: Int,
    contentWidth: Float,
    paddingLeft: Float
): Float {
    // A single band, or none, sits at the horizontal centre instead of dividing by zero.
    if (totalBands <= 1) return paddingLeft + contentWidth / 2
    // Index 0 maps to the left content edge and the last index to the right edge.
    return paddingLeft + contentWidth * (index.toFloat() / (totalBands - 1))
}

private fun gainToY(
    gain: Float,
    contentHeight: Float,
    paddingTop: Float,
    maxGain: Float,
    minGain: Float
): Float {
    val totalRange = maxGain - minGain
    // maxGain maps to paddingTop and minGain to the bottom content edge. Example: height 200 gives
    // paddingTop 14 and content 172, so in -6..6 a gain of 0 dB lands at 100 and +3 dB at 57.
    // Gains outside the range are not clamped and fall outside the content band.
    return paddingTop + contentHeight * (1f - (gain - minGain) / totalRange)
}

// 格式化频率标签
private fun formatFrequencyLabel(frequency: Float): String {
    // Example: 500 gives 500, 2000 gives 2k and 1500 gives 1.5k. From 10 kHz up the value
    // truncates to whole kHz, so 12500 gives 12k.
    return when {
        frequency < 1000 -> frequency.toInt().toString()
        frequency < 10000 -> {
            val khz = frequency / 1000
            // khz % 1 == 0 tests for a whole number of kilohertz. The one-decimal format uses the
            // default locale.
            if (khz % 1 == 0f) "${khz.toInt()}k" else "%.1fk".format(khz)
        }

        else -> "${(frequency / 1000).toInt()}k"
    }
}

private fun DrawScope.drawBezierCurve(
    points: List<Offset>,
    color: Color,
    leftBound: Float,
    rightBound: Float
) {
    // Nothing is drawn for no points. A single point gives a flat line across the full width at
    // its height.
    if (points.isEmpty()) return

    // 对点进行排序
    val sortedPoints = points.sortedBy { it.x }
    // The path starts with a flat segment from leftBound to the first point and ends with one from
    // the last point to rightBound.
    val path = Path()

    // 创建路径从左边界开始（左侧延伸）
    path.moveTo(leftBound, sortedPoints.first().y)

    // 从第一个点开始绘制
    path.lineTo(sortedPoints.first().x, sortedPoints.first().y)

    // 逐段创建相邻点之间的贝塞尔曲线
    for (i in 0 until sortedPoints.size - 1) {
        val current = sortedPoints[i]
        val next = sortedPoints[i + 1]

        // 控制点为两点之间X轴距离的40%
        val xDistance = (next.x - current.x) * 0.4f

        // 创建贝塞尔控制点
        val control1 = Offset(current.x + xDistance, current.y)
        // Both control points share the Y of their own endpoint, so the curve leaves and enters
        // each point horizontally and stays between the two Y values with no overshoot. Example:
        // points at X 50 and 505 give an offset of 182, with controls at X 232 and 323.
        val control2 = Offset(next.x - xDistance, next.y)

        // 绘制贝塞尔曲线
        path.cubicTo(
            control1.x,
            control1.y,
            control2.x,
            control2.y,
            next.x,
            next.y
        )
    }

    // 延伸到右边界
    path.lineTo(rightBound, sortedPoints.last().y)

    // 绘制路径
    drawPath(
        path = path,
        color = color,
        style = Stroke(
            width = 2.5f.dp.toPx()
        )
    )
}
