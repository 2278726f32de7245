/*
 * Pairs a preset equalizer with its selection flag, unselected by default.
 */
package com.prirolin.peats.v2.feature.eq

import com.prirolin.peats.v2.core.model.data.Equalizer

data class PresetItem(
    val preset: Equalizer,
    val isSelected: Boolean = false
)
