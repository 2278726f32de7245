package com.prirolin.peats.v2.feature.explore

import com.prirolin.peats.v2.core.model.data.CollectGroup

/**
 * Content-type callback for the grid; returning null for every index gives all items one shared
 * content type.
 */
class WhiteNoiseItemContentType(
    private val items: List<CollectGroup>
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? {
        // Lookup keeps the index check; every item shares the same content type.
        items[index]
        return null
    }
}
