/*
 * Click callback that writes this item's fixed index into the shared selected-index state.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.runtime.MutableIntState

private class SelectItemAction(
    private val index: Int,
    private val selectedItemIndex: MutableIntState,
) : () -> Unit {

    override fun invoke() {
        selectedItemIndex.intValue = index
    }
}
