/*
 * Adapts a span function written with a LazyGridItemSpanScope receiver into a two-argument
 * function of scope and index. It calls that span on the scope with items[index], so each group
 * chooses its own column span.
 */
package com.prirolin.peats.v2.feature.explore.noise

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.prirolin.peats.v2.core.model.data.NoiseGroup

class NoisePageItemsSpan(
    private val span: LazyGridItemSpanScope.(NoiseGroup) -> GridItemSpan,
    private val items: List<NoiseGroup>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return scope.span(items[index])
    }
}
