/*
 * Turns a span function that needs the item into one taking only the grid scope and index, looking
 * the item up in items.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class WhiteNoiseItemsIndexedSpan(
    private val span: (LazyGridItemSpanScope, Int, Any) -> GridItemSpan,
    private val items: List<Any>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, index, items.get(index))
    }
}
