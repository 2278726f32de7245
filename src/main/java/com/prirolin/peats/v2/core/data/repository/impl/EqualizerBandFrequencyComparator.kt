/*
 * Orders equalizer bands by ascending frequency; bands whose frequencies are equal compare as
 * equal.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.model.data.EqualizerBand

/**
 * 频率升序 comparator
 */
internal class EqualizerBandFrequencyComparator : Comparator<EqualizerBand> {
    override fun compare(a: EqualizerBand, b: EqualizerBand): Int =
        compareValues(a.frequency, b.frequency)
}
