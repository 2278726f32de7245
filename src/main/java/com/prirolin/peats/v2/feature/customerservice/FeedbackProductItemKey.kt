/*
 * Adapts a key function that takes an index and a product into an index-only key lambda.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

class FeedbackProductItemKey(
    private val key: (Int, ProductData) -> Any,
    private val items: List<ProductData>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
