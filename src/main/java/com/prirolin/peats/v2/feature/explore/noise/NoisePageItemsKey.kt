/*
 * Adapts a per-group key function to an index-based key callback. The wrapped function must return
 * a non-null key for every group.
 */
package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.model.data.NoiseGroup

class NoisePageItemsKey(
    private val key: (NoiseGroup) -> Any,
    private val items: List<NoiseGroup>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
