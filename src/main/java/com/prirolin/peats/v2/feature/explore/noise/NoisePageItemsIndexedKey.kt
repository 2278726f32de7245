/*
 * Adapts a key function that takes both index and list group to the grid's index-only key
 * callback, passing items[index] with the index.
 */
package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.model.data.NoiseListGroup

class NoisePageItemsIndexedKey(
    private val key: (Int, NoiseListGroup) -> Any,
    private val items: List<NoiseListGroup>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
