/*
 * Orders pairs by their Double first element, ascending; the second element plays no part.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlin.comparisons.compareValues

class FindNearestBandsSortedBy1 : Comparator<Pair<Double, Any>> {
    override fun compare(a: Pair<Double, Any>, b: Pair<Double, Any>): Int =
        compareValues(a.first, b.first)
}
