/*
 * Records the chosen category's id in categoryId, then opens the product series dialog so that a
 * product in that category can be picked.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.model.data.ProductCategory

private class SelectCategoryAction(
  private val item: ProductCategory,
  private val categoryId: MutableState<Int>,
  private val showProductSeriesDialog: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    categoryId.value = item.id
    showProductSeriesDialog.value = true
  }
}
