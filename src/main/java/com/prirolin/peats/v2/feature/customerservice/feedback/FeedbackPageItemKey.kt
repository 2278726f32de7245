/*
 * Builds each lazy-list key by passing the index and the category at that index to the supplied
 * key function.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import com.prirolin.peats.v2.core.model.data.ProductCategory

internal class FeedbackPageItemKey(
    private val key: (Int, ProductCategory) -> Any,
    private val items: List<ProductCategory>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
