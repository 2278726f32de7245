/*
 * Turns a list index into a key by passing the index and its item to a supplied key function.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ProductCategory

private fun feedbackItemKey(
  items: List<ProductCategory>,
  key: (index: Int, item: ProductCategory) -> Any,
): (index: Int) -> Any = { index ->
  key(index, items[index])
}

class FeedbackItemKey(private val key: (Int, String) -> Any, private val items: List<String>) :
    ((Int) -> Any?) {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
