package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ProductCategory

/**
 * The key function must return a distinct value for each item.
 */
private fun feedbackItemKey(
  items: List<ProductCategory>,
  key: (index: Int, item: ProductCategory) -> Any,
): (index: Int) -> Any = { index ->
  key(index, items[index])
}
