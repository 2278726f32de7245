/*
 * Applies a picked product: closes the product series dialog and the device selection page, and
 * stores the product's name and its id, converted to text, in the shared states.
 */
package com.prirolin.peats.v2.feature.customerservice

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

private class SelectProductAction(
  private val item: ProductData,
  private val showProductSeriesDialog: MutableState<Boolean>,
  private val productName: MutableState<String>,
  private val productId: MutableState<String>,
  private val showSelectDevicePage: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    showProductSeriesDialog.value = false
    productName.value = item.productName
    productId.value = item.id.toString()
    showSelectDevicePage.value = false
  }
}
