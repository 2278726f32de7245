/*
 * Animates each equalizer band from its current animated gain, frequency and Q toward a target
 * band list, then makes the targets the rendered bands. Each band's Animatable is looked up by
 * band id in one map per property, and each property runs in its own child coroutine. The function
 * waits for all of those coroutines, clears the shared animating flag, and only then replaces the
 * band list. Until that replacement, the animatables carry the in-between values, and the list
 * keeps the old bands.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.prirolin.peats.v2.core.model.data.EqualizerBand

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.log10

import timber.log.Timber

/**
 * 动画执行器 - 执行所有特性的动画并更新最终状态
 */
internal suspend fun CoroutineScope.animateEqCurve(
    targetBands: List<EqualizerBand>,
    bandsList: SnapshotStateList<EqualizerBand>,
    animatedGainValues: SnapshotStateMap<Int, Animatable<Float, AnimationVector1D>>,
    animatedFreqValues: SnapshotStateMap<Int, Animatable<Float, AnimationVector1D>>,
    animatedQValues: SnapshotStateMap<Int, Animatable<Float, AnimationVector1D>>,
    isAnimating: MutableState<Boolean>
) {
    // Every launched job is kept so that the state updates at the end wait for all properties, not
    // just the first one to finish.
    val animationJobs = mutableListOf<Job>()

    // A band whose id has no entry in a map gets no animation for that property.
    targetBands.forEach { targetBand ->
        animatedGainValues[targetBand.id]?.let { animatable ->
            val job = launch {
                // A bouncy, low-stiffness spring has no fixed duration and may overshoot the
                // target gain before settling.
                animatable.animateTo(
                    targetValue = targetBand.gain.toFloat(),
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessLow
                    )
                )
            }
            animationJobs.add(job)
        }

        animatedFreqValues[targetBand.id]?.let { animatable ->
            val job = launch {
                // Frequency moves in log10 space, so a move from 100 Hz to 1000 Hz goes from 2.0
                // to 3.0 and covers each decade at the same pace.
                val targetLogValue = log10(targetBand.frequency.toDouble()).toFloat()
                // At 1200 ms, this tween is longer than the 1000 ms Q tween.
                animatable.animateTo(
                    targetValue = targetLogValue,
                    animationSpec = tween(
                        durationMillis = 1200,
                        easing = LinearOutSlowInEasing
                    )
                )
            }
            animationJobs.add(job)
        }

        animatedQValues[targetBand.id]?.let { animatable ->
            val job = launch {
                animatable.animateTo(
                    targetValue = targetBand.q.toFloat(),
                    animationSpec = tween(
                        durationMillis = 1000,
                        easing = LinearOutSlowInEasing
                    )
                )
            }
            animationJobs.add(job)
        }
    }

    // 等待所有动画完成
    animationJobs.forEach { it.join() }

    // 确保动画标志已关闭
    isAnimating.value = false

    Timber.d("All animations completed")

    // === 完全切换 ===
    bandsList.clear()
    // Clear and addAll together swap the full contents of the snapshot list for the targets.
    bandsList.addAll(targetBands)
}
