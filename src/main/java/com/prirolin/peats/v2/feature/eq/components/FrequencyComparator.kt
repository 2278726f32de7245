/*
 * Orders equalizer bands by ascending frequency, using the frequency's own compareTo, so bands
 * with equal frequencies compare as 0.
 */
package com.prirolin.peats.v2.feature.eq.components

import com.prirolin.peats.v2.core.model.data.EqualizerBand

/**
 * 按频率大小排序的Comparator
 */
class FrequencyComparator : Comparator<EqualizerBand> {
    override fun compare(a: EqualizerBand, b: EqualizerBand): Int {
        return a.frequency.compareTo(b.frequency)
    }
}
