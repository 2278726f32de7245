/*
 * When the effect is disposed, commits the item at the top of the list as the picked value, then
 * snaps the list so that item sits exactly at the top.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DatePickerDisposable(
    private val pairList: List<Pair<Int, String>>,
    private val listState: LazyListState,
    private val dataPickerCoroutineScope: CoroutineScope,
    private val valueState: MutableState<Int>
) : DisposableEffectResult {
    override fun dispose() {
        val index = listState.firstVisibleItemIndex
        var value = pairList[index].first
        valueState.value = value
        dataPickerCoroutineScope.launch {
            // Scrolling to the current first index clears any partial offset left by a drag or
            // fling.
            listState.animateScrollToItem(listState.firstVisibleItemIndex)
        }
    }

}
