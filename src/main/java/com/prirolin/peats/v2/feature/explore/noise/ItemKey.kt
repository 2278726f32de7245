package com.prirolin.peats.v2.feature.explore.noise

import com.prirolin.peats.v2.core.model.data.CollectGroup

// Every grid item shares the same (null) content type.
class ItemKey(private val items: List<CollectGroup>) : (Int) -> Any? {
    /**
     * The lookup only enforces the index bound; the result is discarded and every item gets null.
     */
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
