/*
 * Click callback that stores the chosen category's id in shared state and then sets the flag that
 * opens the product series dialog.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.model.data.ProductCategory

private class SelectCategoryAction(
    private val item: ProductCategory,
    private val categoryId: MutableState<Int>,
    private val showProductSeriesDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        categoryId.value = item.id
        showProductSeriesDialog.value = true
    }
}
