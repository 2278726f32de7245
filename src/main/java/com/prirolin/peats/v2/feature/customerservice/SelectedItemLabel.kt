/*
 * Draws one selectable label as 12 sp, normal-weight text, coloured by the shared
 * selectedItemIndex.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class SelectedItemLabel(
  private val index: Int,
  private val item: String,
  private val selectedItemIndex: MutableIntState
) {
  @Composable
  fun invoke(scope: RowScope) {
    // A value of -1 means nothing is selected, and only the label whose index equals the selection
    // gets onPrimary; with selection 2, label 2 uses onPrimary and all others use onSurface.
    var color =
      if (selectedItemIndex.intValue == -1) {
        MaterialTheme.colorScheme.onSurface
      } else if (selectedItemIndex.intValue == index) {
        MaterialTheme.colorScheme.onPrimary
      } else {
        MaterialTheme.colorScheme.onSurface
      }
    Text(text = item, color = color, fontSize = 12.sp, fontWeight = FontWeight.Normal)
  }
}
