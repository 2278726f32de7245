/*
 * Lets the user pick one EQ band parameter with a slider and reports it only on confirm. The
 * slider position is local state. For frequency it holds log10 of the value and is mapped back by
 * raising 10 to it and rounding to whole hertz. For Q it holds the value itself, rounded to one
 * decimal. The label shows the same rounded value that onValueChanged receives, so the caller
 * never sees the raw slider position.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.prirolin.peats.v2.feature.eq.R
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * 频段参数调整对话框：频率（20 Hz - 20 kHz，对数刻度，与曲线图一致）或 Q 值（0.1 - 10）
 *
 * @param isFrequencyMode true 调整频率，false 调整 Q 值
 * @param currentValue 当前值
 * @param onDismiss 取消回调
 * @param onValueChanged 确认新值回调
 */
@Composable
fun EqBandParameterDialog(
    isFrequencyMode: Boolean,
    currentValue: Double,
    onDismiss: () -> Unit,
    onValueChanged: (Double) -> Unit,
) {
    // The frequency slider runs over log10(Hz), so each octave takes the same width.
    var position by remember(isFrequencyMode, currentValue) {
        // Out-of-range input is clamped first, so 5 Hz starts the slider at log10(20) and a Q of
        // 12 starts it at 10. The state is rebuilt whenever the mode or currentValue changes.
        mutableFloatStateOf(
            if (isFrequencyMode) log10(currentValue.coerceIn(20.0, 20000.0)).toFloat()
            else currentValue.coerceIn(0.1, 10.0).toFloat()
        )
    }
    // At the frequency slider's midpoint, position 2.801, this gives 10^2.801 ≈ 632.4, rounded to
    // 632 Hz. A Q position of 2.345 becomes 23 tenths, shown as 2.3.
    val value = if (isFrequencyMode) 10.0.pow(position.toDouble()).roundToInt().toDouble()
    else (position * 10).roundToInt() / 10.0
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(stringResource(if (isFrequencyMode) R.string.v2_feature_eq_adjust_frequency else R.string.v2_feature_eq_adjust_q_value))
        },
        text = {
            Column {
                Text(
                    stringResource(if (isFrequencyMode) R.string.v2_feature_eq_current_frequency else R.string.v2_feature_eq_current_q_value) +
                        ": " + if (isFrequencyMode) "${value.toInt()} Hz" else "$value"
                )
                Slider(
                    value = position,
                    onValueChange = { position = it },
                    valueRange = if (isFrequencyMode) log10(20f)..log10(20000f) else 0.1f..10f,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onValueChanged(value) }) {
                Text(stringResource(R.string.v2_feature_eq_confirm_action))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.v2_feature_eq_cancel_action))
            }
        },
    )
}
