/*
 * Animates the list to the index held in the IntRef, read at the moment the call runs.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.foundation.lazy.LazyListState
import kotlin.jvm.internal.Ref

private suspend fun scrollToInitIndex(listState: LazyListState, initIndex: Ref.IntRef) {
    listState.animateScrollToItem(initIndex.element)
}
