/*
 * Turns a span lambda that takes an index and a group into the index-only form a lazy grid
 * expects.
 */
package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.prirolin.peats.v2.core.model.data.CollectGroup

class ItemSpan(
    private val span: LazyGridItemSpanScope.(index: Int, item: CollectGroup) -> GridItemSpan,
    private val items: List<CollectGroup>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must be within items, or the lookup throws.
     */
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan =
        p1.span(p2, items[p2])
}
