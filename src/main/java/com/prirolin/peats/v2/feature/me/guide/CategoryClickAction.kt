/*
 * Click handler for a category that stores the category's id in shared state, then sets the flag
 * that opens the product-series dialog.
 */
package com.prirolin.peats.v2.feature.me.guide

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.model.data.ProductCategory

internal class CategoryClickAction(
  private val item: ProductCategory,
  private val categoryId: MutableState<Int?>,
  private val showProductSeriesDialog: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    categoryId.value = item.id
    showProductSeriesDialog.value = true
  }
}
