/*
 * Turns a long press on the EQ chart into a band selection when the chart is editable. The press
 * offset, the chart's pixel size and the gain range go to findNearestBandIndex. If that returns an
 * index within the current list, the index and press offset are stored in shared state, the
 * parameter menu flag is set, and the optional callback gets the band. When the chart is not
 * editable, no gesture detector is installed, so presses do nothing.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.prirolin.peats.v2.core.model.data.EqualizerBand

/**
 * 长按手势检测封装类
 */
internal class EqCurveChartPointerHandler(
    private val isEditable: Boolean,
    private val maxGain: Float,
    private val minGain: Float,
    private val bandsToRender: State<List<EqualizerBand>>,
    private val onBandLongPress: ((EqualizerBand) -> Unit)?,
    private val longPressedBandIndex: MutableState<Int?>,
    private val menuPosition: MutableState<Offset>,
    private val showParameterMenu: MutableState<Boolean>
) : PointerInputEventHandler {
    /**
     * The band list is read through State inside the gesture callback, so the list current at
     * press time is used, not the one present when the handler was created.
     */
    override suspend fun PointerInputScope.invoke() {
        if (isEditable) {
            detectTapGestures(
                onLongPress = { tapPosition ->
                    val band = findNearestBandIndex(
                        tapPosition,
                        bandsToRender.value,
                        size.width.toFloat(),
                        size.height.toFloat(),
                        maxGain,
                        minGain,
                    )
                    if (band != null && (band in bandsToRender.value.indices)) {
                        // The index and position are written before the menu flag, so the menu is
                        // shown with matching values.
                        longPressedBandIndex.value = band
                        menuPosition.value = tapPosition
                        showParameterMenu.value = true
                        // The callback is null-safe, so selecting a band and opening the menu
                        // still work without a listener.
                        onBandLongPress?.invoke(bandsToRender.value[band])
                    }
                }
            )
        }
    }
}
