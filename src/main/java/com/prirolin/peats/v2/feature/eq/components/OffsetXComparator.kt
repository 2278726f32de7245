/*
 * Orders offsets by x alone, ascending; two offsets with equal x compare as equal whatever their
 * y.
 */
package com.prirolin.peats.v2.feature.eq.components

import androidx.compose.ui.geometry.Offset

internal class OffsetXComparator : Comparator<Offset> {
    override fun compare(o1: Offset, o2: Offset): Int = compareValues(o1.x, o2.x)
}
