/*
 * Turns vertical drags on the equalizer curve into whole-unit gain steps for the band nearest the
 * touch point. Drag start picks the band and records its gain, each move adds a scaled delta to an
 * accumulator and applies one ±1 step once it reaches 0.8, and release or cancel resets the shared
 * state. Every piece of state is a Compose state object owned by the caller. Edits go into
 * bandsList and the band's Animatable, with the preview callback throttled during the drag and
 * onBandsChanged sent the full list on release.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.prirolin.peats.v2.core.model.data.EqualizerBand

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 处理均衡器曲线拖拽的handler，封装拖拽逻辑
 */
internal class EqCurveDragHandler(
    private val isEditable: Boolean,
    private val maxGain: Float,
    private val minGain: Float,
    private val touchPosition: MutableState<Offset?>,
    private val isManualEditing: MutableState<Boolean>,
    private val showParameterMenu: MutableState<Boolean>,
    private val bandsToRender: State<List<EqualizerBand>>,
    private val draggedBandIndex: MutableState<Int?>,
    private val lastGainValue: MutableState<Float?>,
    private val accumulatedDragDelta: MutableState<Float>,
    private val onBandsChanged: ((List<EqualizerBand>) -> Unit)?,
    private val bandsList: SnapshotStateList<EqualizerBand>,
    private val onBandsChangedForPreview: ((List<EqualizerBand>) -> Unit)?,
    private val coroutineScope: CoroutineScope,
    private val throttleInterval: Long,
    private val isAnimating: MutableState<Boolean>,
    private val animatedGainValues: SnapshotStateMap<Int, Animatable<Float, AnimationVector1D>>,
    private val lastUpdateTime: MutableLongState
) : PointerInputEventHandler {
    /**
     * detectDragGestures keeps handling one drag after another until the pointer-input coroutine
     * is cancelled, so the callbacks below run for every drag.
     */
    override suspend fun PointerInputScope.invoke() {
        // When editing is off, no detector is installed and drags on the curve are ignored.
        if (!isEditable) return

        detectDragGestures(
            onDragStart = { offset ->
                touchPosition.value = offset
                isManualEditing.value = true
                showParameterMenu.value = false

                draggedBandIndex.value =
                    findNearestBandIndex(
                        offset,
                        bandsToRender.value,
                        size.width.toFloat(),
                        size.height.toFloat(),
                        maxGain,
                        minGain
                    )

                // 记录初始增益值和重置累积拖动值
                val index = draggedBandIndex.value
                if (index != null && index >= 0 && index < bandsToRender.value.size) {
                    // Seeds the step base with the band's current gain so the first ±1 step starts
                    // from the value on screen.
                    lastGainValue.value = bandsToRender.value[index].gain.toFloat()
                    // Clears any remainder left from the previous drag so a new drag never starts
                    // part-way to a step.
                    accumulatedDragDelta.value = 0f
                }
            },
            onDragEnd = {
                // 完成拖拽时更新真实的 bands
                onBandsChanged?.invoke(bandsList.toList())
                // 确保预览更新
                onBandsChangedForPreview?.invoke(bandsList.toList())

                // 重置状态
                lastGainValue.value = null
                accumulatedDragDelta.value = 0f
                isManualEditing.value = false

                // 添加延迟后再清除选中的频段索引，让视觉反馈有时间展示
                coroutineScope.launch {
                    // The highlight stays visible for 300 ms after release. If a new drag is in
                    // progress by then, its index and touch point are left as they are.
                    delay(300L)
                    if (!isManualEditing.value) {
                        draggedBandIndex.value = null
                        touchPosition.value = null
                    }
                }
            },
            onDragCancel = {
                // 重置状态
                draggedBandIndex.value = null
                touchPosition.value = null
                lastGainValue.value = null
                accumulatedDragDelta.value = 0f
                isManualEditing.value = false
            }
        ) { change, dragAmount ->
            // 如果正在应用新值的动画，不允许拖拽
            if (isAnimating.value) {
                // Only this move event is dropped, and the accumulator is not advanced, so motion
                // made during an animation is lost rather than applied later.
                return@detectDragGestures
            }

            val index = draggedBandIndex.value
            // Example with height 800 px, gains from -12 to 12 and dragAmount.y of -20: gainDelta
            // is 20/800 × 24 × 0.8 = 0.48, so two such moves reach 0.96 and trigger +1. The
            // remainder kept is 0.16, and a negative total keeps its sign under %.
            if (index != null && index >= 0 && index < bandsToRender.value.size) {
                // 更新触点位置，使其跟随手指
                touchPosition.value = change.position

                // 垂直拖动，更新增益 - 使用整数步进方式
                val height = size.height
                // 计算拖动敏感度，值越大越敏感
                val sensitivity = 0.8f
                // 计算拖动带来的增益变化 (向上为负值，向下为正值，需要反转)
                val gainDelta = -(dragAmount.y / height) * (maxGain - minGain) * sensitivity

                // 累积拖动的增益变化
                accumulatedDragDelta.value += gainDelta

                // 当累积的拖动值超过整数步进阈值时，才更新增益值
                if (abs(accumulatedDragDelta.value) >= 0.8) {
                    // 获取上一个整数增益值或初始增益
                    val baseGain = lastGainValue.value ?: bandsToRender.value[index].gain.toFloat()

                    // 根据拖动方向确定是加1还是减1
                    val step = if (accumulatedDragDelta.value > 0) 1f else -1f

                    // 计算新的增益值
                    val newGain = (baseGain + step).coerceIn(minGain, maxGain)

                    // 仅当增益值真正改变时才更新
                    if (newGain != bandsToRender.value[index].gain.toFloat()) {
                        // The index points into bandsToRender, so the band is found in bandsList
                        // by id and not by position.
                        val bandId = bandsToRender.value[index].id

                        // 在 bandsList 中按 id 更新此值
                        val actualListIndex = bandsList.indexOfFirst { it.id == bandId }
                        // If no band in bandsList has this id, the list and animation are left
                        // unchanged, but lastGainValue below still moves on.
                        if (actualListIndex >= 0) {
                            bandsList[actualListIndex] =
                                bandsList[actualListIndex].copy(gain = newGain.toDouble())

                            // 直接更新动画值
                            runBlocking {
                                // Snapping skips the animation so the curve follows the finger at
                                // once. It does nothing when no Animatable is registered for this
                                // id.
                                animatedGainValues[bandId]?.snapTo(newGain)
                            }
                        }

                        // Later steps build on this value, so a clamped step at minGain or maxGain
                        // makes no further change.
                        lastGainValue.value = newGain

                        // 拖动过程中只更新预览，不更新 UI 层的 bands
                        // 这样在释放手指前不会跳动
                        val currentTime = System.currentTimeMillis()
                        // The preview is sent at most once per 20 ms. Steps in between are not
                        // sent on their own, but the list sent next, or the one sent in onDragEnd,
                        // includes them.
                        if (currentTime - lastUpdateTime.longValue > 20L) {
                            lastUpdateTime.longValue = currentTime
                            // 在拖动时不更新 onBandsChanged，只更新预览
                            onBandsChangedForPreview?.invoke(bandsList.toList())
                        }

                        if (currentTime - lastUpdateTime.longValue > throttleInterval) {
                            onBandsChanged?.invoke(bandsList.toList())
                        }
                    }

                    // 重置累积增益变化量，保留余数以处理超过阈值的情况
                    accumulatedDragDelta.value %= 0.8f
                }
            }
        }
    }
}
