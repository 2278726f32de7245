/*
 * Click handler for a product. It closes the product-series dialog, copies the product's name, id,
 * image, tutorial video and specification values into shared state, then sets the flag that shows
 * the guide page.
 */
package com.prirolin.peats.v2.feature.me.guide

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

internal class ProductSelectAction(
  private val item: ProductData,
  private val showProductSeriesDialog: MutableState<Boolean>,
  private val productName: MutableState<String>,
  private val productId: MutableState<Long?>,
  private val productImg: MutableState<String>,
  private val productVideoUrl: MutableState<String>,
  private val instructions: MutableState<String>,
  private val showGuidPage: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showProductSeriesDialog.value =false
    productName.value = item.productName
    productId.value = item.id
    productImg.value = item.productImage
    // A missing video or specification becomes an empty string, because these states hold a
    // non-null String.
    productVideoUrl.value = item.videoTutorial ?: ""
    instructions.value = item.specificationUrl ?: ""
    showGuidPage.value = true
  }
}
