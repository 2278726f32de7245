/*
 * Toggles selection of one index: with selection 3, tapping index 3 sets -1 (none), and tapping
 * index 5 selects 5.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.runtime.MutableIntState

private class ToggleSelectedItemAction(
  private val index: Int,
  private val selectedItemIndex: MutableIntState
) : () -> Unit {
  override fun invoke() {
    selectedItemIndex.value = if (selectedItemIndex.intValue == index) {
      -1
    } else {
      index
    }
  }
}
