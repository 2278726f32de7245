/*
 * Adapts an item-based grid span function to the (scope, index) form. Each call reads items[index]
 * and forwards it with the span scope, so the span depends on the item rather than its position.
 * Indices must refer to the same list given at construction.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class GroupItemSpan(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ) = span(scope, items[index])
}
