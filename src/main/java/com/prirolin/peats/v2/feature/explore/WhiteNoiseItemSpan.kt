/*
 * Adapts a span function that needs the CollectGroup into the (scope, index) form a lazy grid asks
 * for, looking the group up by index before delegating.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.prirolin.peats.v2.core.model.data.CollectGroup

class WhiteNoiseItemSpan(
    private val span: (LazyGridItemSpanScope, Int, CollectGroup) -> GridItemSpan,
    private val items: List<CollectGroup>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(
        scope, index, items[index],
    )
}
