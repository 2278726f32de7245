/*
 * Ranks equalizer bands by ascending frequency; through compareValues, a null frequency comes
 * before all others.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.EqualizerBand
import kotlin.comparisons.compareValues

class CombTargetEqSortedBy2 : Comparator<EqualizerBand> {
    override fun compare(a: EqualizerBand, b: EqualizerBand): Int =
        compareValues(a.frequency, b.frequency)
}
