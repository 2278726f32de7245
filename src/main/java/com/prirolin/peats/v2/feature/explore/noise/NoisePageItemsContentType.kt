/*
 * Adapts a per-group content-type function to the grid's index-based contentType callback by
 * passing items[index] to it.
 */
package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.model.data.NoiseGroup

class NoisePageItemsContentType(
    private val contentType: (NoiseGroup) -> Any?,
    private val items: List<NoiseGroup>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
