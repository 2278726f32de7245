/*
 * Turns a per-equalizer key function into an index-based one by reading items at that index.
 */
package com.prirolin.peats.v2.feature.eq.components

import com.prirolin.peats.v2.core.model.data.Equalizer

internal class ItemKeyLambda(
    private val key: (Equalizer) -> Any,
    private val items: List<Equalizer>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
