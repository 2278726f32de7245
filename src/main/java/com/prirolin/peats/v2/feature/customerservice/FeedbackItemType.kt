package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ProductCategory

// Every item shares the same (null) content type
private fun feedbackItemType(
  items: List<ProductCategory>,
): (index: Int) -> Any? = { index ->
  items[index]
  null
}
