/*
 * Shows the equalizer at index in items as a preset item, marked selected only when its id equals
 * selectedPresetId.
 */
package com.prirolin.peats.v2.feature.eq.preset

import androidx.compose.runtime.Composable
import com.prirolin.peats.v2.core.model.data.Equalizer

@Composable
fun EqPresetGridItem(
    items: List<Equalizer>,
    index: Int,
    selectedPresetId: String?,
    onPresetSelected: (Equalizer) -> Unit,
) {
    val equalizer = items[index]
    EqPresetItem(
        equalizer,
        equalizer.id == selectedPresetId,
        onPresetSelected,
    )
}
