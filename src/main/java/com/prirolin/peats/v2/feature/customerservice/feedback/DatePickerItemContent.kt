/*
 * Draws one row of a scrolling date picker as a fixed-height, centered label taken from the second
 * half of a pair. The row at the list's first visible index counts as focused and gets the focus
 * color. Tapping any row animates the list until that row becomes first, which also moves the
 * focus to it.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DatePickerItemContent(
    private val items: List<Any>,
    private val itemWidth: Dp?,
    private val itemHeight: Dp,
    private val dataPickerCoroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val focusColor: Color,
    private val unfocusColor: Color
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each item must be a Pair whose second value is a String, otherwise the casts throw.
        val item = (items[index] as Pair<*, *>).second as String
        Box(
            modifier = Modifier
                .height(itemHeight)
                .then(itemWidth?.let { width -> Modifier.width(width) } ?: Modifier)
                .clickable {
                    dataPickerCoroutineScope.launch {
                        listState.animateScrollToItem(index)
                    }
                }
                .padding(start = 5.dp, end = 5.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = item,
                color = if (listState.firstVisibleItemIndex == index) focusColor else unfocusColor
            )
        }
    }
}
